/*
 * Body failure carrying schema validation errors, rendered as a 400 Bad Request whose entity is
 * those errors as JSON.
 */
package io.nortania.structure
package http4s

import cats.implicits._
import io.circe.syntax._
import io.nortania.screening.Validation
import io.nortania.screening.circe._
import org.http4s._

final case class ValidationFailure(errors: Validation.Errors) extends MessageBodyFailure {

  override def message: String = s"Invalid message body: $errors"

  override def cause: Option[Throwable] = None

  override def toHttpResponse[F[_]](httpVersion: HttpVersion): Response[F] =
    // The asJson encoding comes from the screening circe import.
    Response[F](Status.BadRequest, httpVersion).withEntity(errors.asJson)
}
