/*
 * Pairs an input description with an output description as an endpoint, lets either side be
 * rewritten, and binds it to a handler of type I => F[O] to get an Implementation that becomes
 * Routes. Authorized wraps an existing endpoint so its input carries an Authorization and its
 * output gains an unauthorized response.
 */
package io.nortania.structure

final case class Endpoint[I, O](input: Input[I], output: Output[O]) { self =>
  def modifyInput[T](f: Input[I] => Input[T]): Endpoint[T, O] =
    copy(input = f(self.input))

  def modifyOutput[T](f: Output[O] => Output[T]): Endpoint[I, T] =
    copy(output = f(self.output))

  def implementedBy[F[_]](f: I => F[O]): Endpoint.Implementation[F, I, O] =
    Endpoint.Implementation(self, f)
}

object Endpoint {
  final case class Implementation[F[_], I, O](endpoint: Endpoint[I, O], implementation: I => F[O]) {
    def toRoutes: Routes[F] = Routes.one(this)

    /**
     * Starts a Routes value from this implementation and then adds the other one with the Routes ~
     * operator.
     */
    def ~(endpoint: Endpoint.Implementation[F, _, _]): Routes[F] = toRoutes ~ endpoint
  }

  type Authorized[T, I, O] = Endpoint[Authorization[T, I], Authorization.Response[O]]

  object Authorized {
    type Implementation[F[_], T, I, O] = Endpoint.Implementation[F, Authorization[T, I], Authorization.Response[O]]

    def apply[T, I, O](authorization: Input[I] => Input[Authorization[T, I]])(
        endpoint: Endpoint[I, O]
    ): Endpoint.Authorized[T, I, O] =
      endpoint
        .modifyInput(authorization)
        .modifyOutput {
          // Existing results are mapped into Authorized, and mapped back by taking their value;
          // they are combined with a constant Unauthorized result under the unauthorized code, and
          // ximap turns the combination into Authorization.Response[O].
          _.modifyResults { results =>
            (
              results.imap(Authorization.Response.Authorized(_))(_.value) |+|
                dsl.result(dsl.code.unauthorized, dsl.const(Authorization.Response.Unauthorized))
            ).ximap[Authorization.Response[O]]
          }
        }
  }

}
