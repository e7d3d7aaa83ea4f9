/*
 * Decodes a message body to A by first decoding it as circe Json, then passing that Json through a
 * Schema's fromJson and mapping Schema errors onto http4s body failures. An implicit conversion
 * adds asJsonCodec to any Message, which wires this to circe's JSON decoder.
 */
package io.nortania.structure
package http4s

import cats._
import cats.data._
import cats.effect._
import cats.implicits._
import io.circe.{DecodingFailure, Json}
import org.http4s._
import org.http4s.circe.CirceInstances

trait CodecCirceInstances extends CirceInstances {

  final def jsonCodecOf[F[_]: Monad, A](decoder: EntityDecoder[F, Json], codec: Schema[A]): EntityDecoder[F, A] =
    new EntityDecoder[F, A] {
      override def decode(media: Media[F], strict: Boolean): DecodeResult[F, A] =
        decoder
          .decode(media, strict)
          .flatMap(json =>
            EitherT.fromEither[F](codec.fromJson(json.some).toEither).leftMap {
              // Validation errors become ValidationFailure, which answers with a 400 carrying
              // those errors.
              case Errors.Validations(errors) => ValidationFailure(errors)
              case Errors.Failures(failures) =>
                // Pure circe decoding failures become a JSON decode error, anything else is unexpected
                (failures: List[Throwable]).partitionMap {
                  case error: DecodingFailure => Right(error)
                  case error                  => Left(error)
                } match {
                  // Taken only when every failure is a DecodingFailure and at least one exists;
                  // for example, two DecodingFailures give (Nil, d1 :: d2 :: Nil).
                  case (Nil, head :: tail) => jsonDecodeError(json, NonEmptyList(head, tail))
                  // Reached when any other Throwable is present, in which case the first one
                  // becomes the cause, or when the list is empty, which gives no cause.
                  case (exceptions, _) => InvalidMessageBodyFailure("Unexpected decoding failure", exceptions.headOption)
                }
            }
          )

      override def consumes: Set[MediaRange] =
        decoder.consumes
    }

  implicit final def toStructureMessageSyntax[F[_]](request: Message[F]): CodecCirceInstances.StructureMessageSyntax[F] =
    new CodecCirceInstances.StructureMessageSyntax(request)

}

object CodecCirceInstances {

  private[http4s] final class StructureMessageSyntax[F[_]](private val request: Message[F]) extends AnyVal {
    def asJsonCodec[A](codec: Schema[A])(implicit F: Concurrent[F]): F[A] =
      request.as(F, jsonCodecOf[F, A](jsonDecoder[F], codec))
  }

}
