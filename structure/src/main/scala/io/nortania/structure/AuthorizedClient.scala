/*
 * Submits authorized endpoint calls with a token and input; trySubmit returns failures as
 * Validated Errors, while submit raises them in F.
 */
package io.nortania.structure

import cats.MonadThrow
import cats.data.Validated
import cats.syntax.all._

abstract class AuthorizedClient[F[_]] {
  def trySubmit[T, I, O](endpoint: Endpoint.Authorized[T, I, O])(token: T, input: I): F[Validated[Errors, O]]

  final def submit[T, I, O](endpoint: Endpoint.Authorized[T, I, O])(token: T, input: I)(implicit
      F: MonadThrow[F]
  ): F[O] =
    // liftTo turns an Invalid result into a failed F carrying its Errors.
    trySubmit[T, I, O](endpoint)(token, input).flatMap(_.liftTo[F])
}
