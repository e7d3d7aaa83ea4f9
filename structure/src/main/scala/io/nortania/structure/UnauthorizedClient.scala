/*
 * Submits input to an endpoint, returning Errors as data, or through submit, raising them in F.
 */
package io.nortania.structure

import cats.MonadError
import cats.data.Validated
import cats.syntax.all.*

abstract class UnauthorizedClient[F[_]] {
  def trySubmit[I, O](endpoint: Endpoint[I, O])(input: I): F[Validated[Errors, O]]

  final def submit[I, O](endpoint: Endpoint[I, O])(input: I)(using F: MonadError[F, Throwable]): F[O] =
    // An Invalid result fails F with its Errors via liftTo, so Errors must be a Throwable.
    trySubmit(endpoint)(input).flatMap(_.liftTo[F])
}
