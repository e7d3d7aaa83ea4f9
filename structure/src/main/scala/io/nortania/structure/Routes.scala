package io.nortania.structure

import cats.Applicative
import cats.data.Chain
import cats.syntax.all.*

/**
 * Implementations that answer requests, tried in the order they were joined.
 */
final case class Routes[F[_]](implementations: Chain[Endpoint.Implementation[F, ?, ?]]) {
  def ~(implementation: Endpoint.Implementation[F, ?, ?]): Routes[F] = Routes(implementations :+ implementation)

  /**
   * The first implementation whose input matches the request answers it, and a request it can't
   * read gets the error response; None when no input matches.
   */
  def apply(request: Request)(implicit F: Applicative[F]): Option[F[Response]] =
    implementations.find(_.endpoint.input.matches(request)).map(Routes.answer(_, request))
}

object Routes {
  def one[F[_]](implementation: Endpoint.Implementation[F, ?, ?]): Routes[F] = Routes(Chain.one(implementation))

  private def answer[F[_]: Applicative, I, O](implementation: Endpoint.Implementation[F, I, O], request: Request): F[Response] = {
    val output = implementation.endpoint.output
    implementation.endpoint.input
      .fromRequest(request)
      .fold(
        errors => output.toResponse(errors.invalid).pure[F],
        implementation.implementation(_).map(o => output.toResponse(o.valid))
      )
  }
}
