/*
 * Represents one named alternative of a sum schema by pairing a tag name with a schema held in an
 * Eval, which is forced only when decoding or encoding. For decoding, the discriminator layout
 * decides where the tag is read from. The result is Some value when the tag equals this branch's
 * name, None when the tag names another alternative, and an error when the tag is absent or is not
 * a string. Encoding writes the tag back in the same layout. Combining branches goes through a
 * one-branch Schema.Sum.
 */
package io.nortania.structure

import cats.data.Validated
import cats.implicits._
import cats.{Eval, Invariant}
import io.circe.Json
import io.circe.syntax._
import io.nortania.screening.{Constraint, Validation, Violation}
import io.nortania.structure.Discriminator.{Merged, Nested}

final case class Branch[A](name: String, schema: Eval[Schema[A]]) extends Structure.Sum[A] {
  override type Self[a] = Branch[a]
  override type Element[a] = Branch[a]
  override type Group[a] = Schema.Sum[a]

  /**
   * Both combinators first lift this branch into a one-branch Sum and then delegate to it.
   */
  override def orElseAll[T](schema: Schema.Sum[T]): Schema.Sum[A |+| T] = toSum.orElseAll(schema)
  override def orElse[T](branch: Branch[T]): Schema.Sum[A |+| T]        = toSum.orElse(branch)
  def toSum: Schema.Sum[A]                                              = Schema.Sum.fromBranch(this)

  override private[structure] def vimap[T](
      f: A => Validated[Errors, T],
      g: T => A,
      validation: Option[Validation[_, _]]
  ): Branch[T] =
    // The map runs inside the Eval, so the wrapped schema is not forced here, and the branch name
    // is kept.
    copy(schema = schema.map(_.vimap(f, g, validation)))

  def fromJson(discriminator: Option[Discriminator], json: Option[Json]): Validated[Errors, Option[A]] =
    discriminator match {
      // The tag and the payload live in separate fields of the object
      case Some(Nested(identifier, value)) =>
        // A missing input is reported as a root required violation before any field is read.
        json
          .toValid(Errors.rootNel(Violation(Constraint.required, json)))
          .map(_.hcursor)
          .andThen { cursor =>
            cursor
              .get[Option[Json]](identifier)
              .toValidated
              .leftMap(Errors.fromThrowable)
              .andThen { maybe =>
                // A tag field that is absent or decodes to None becomes a required violation
                // carrying Json.Null.
                maybe.toValid(Errors.rootNel(Violation(Constraint.required, Json.Null)))
              }
              .andThen { found =>
                found
                  .as[String]
                  .toValidated
                  .leftMap(_ => Errors.rootNel(Violation(Constraint.json("string"), found)))
              }
              .leftMap { errors =>
                // Tag errors get the identifier prepended to their history, so they point at the
                // tag field.
                errors.modifyHistory { history =>
                  identifier /: history
                }
              }
              .andThen { tag =>
                // Only an exact match selects this branch: with name "card", a tag of "cash"
                // yields Valid(None).
                if (name === tag) {
                  // An absent value field passes None on to the schema. Payload errors are
                  // prefixed with the value field name.
                  cursor
                    .get[Option[Json]](value)
                    .toValidated
                    .leftMap(Errors.fromThrowable)
                    .andThen(schema.value.fromJson)
                    .leftMap(errors => errors.modifyHistory { history => value /: history })
                    .map(_.some)
                } else {
                  none[A].valid
                }
              }
          }

      // The tag is a field next to the payload's own fields
      case Some(Merged(identifier)) =>
        json
          .toValid(Errors.rootNel(Violation(Constraint.required, json)))
          .map(_.hcursor)
          .andThen { cursor =>
            cursor
              .get[Option[Json]](identifier)
              .toValidated
              .leftMap(Errors.fromThrowable)
              .andThen { maybe =>
                maybe.toValid(Errors.rootNel(Violation(Constraint.required, Json.Null)))
              }
              .andThen { found =>
                found
                  .as[String]
                  .toValidated
                  .leftMap(_ => Errors.rootNel(Violation(Constraint.json("string"), found)))
              }
              .leftMap { errors =>
                errors.modifyHistory { history =>
                  identifier /: history
                }
              }
              .andThen { tag =>
                if (name === tag) {
                  // The whole object, tag field included, is handed to the payload schema.
                  schema.value.fromJson(json).map(_.some)
                } else {
                  none[A].valid
                }
              }
          }

      case None =>
        // Any payload failure is turned into Valid(None) and its errors are discarded.
        schema.value.fromJson(json).toOption.valid
    }

  def toJson(discriminator: Option[Discriminator], a: A): Option[Json] =
    discriminator match {
      case Some(Nested(identifier, value)) =>
        // With identifier "type", value "data" and name "card", this gives
        // {"type":"card","data":...}. dropNullValues removes "data" when the schema encodes
        // nothing.
        Json
          .obj(
            identifier := name,
            value := schema.value.toJson(a).getOrElse(Json.Null)
          )
          .dropNullValues
          .some
      case Some(Merged(identifier)) =>
        // In deepMerge the tag wins over a payload field with the same name. A non-object payload,
        // such as Null, leaves only the tag object.
        schema.value.toJson(a).getOrElse(Json.Null).deepMerge(Json.obj(identifier := name)).some
      case None =>
        schema.value.toJson(a)
    }

}

object Branch {
  /**
   * The by-name schema is wrapped in Eval.later, so it is computed on first use and cached
   * afterwards.
   */
  def default[A](name: String, schema: => Schema[A]): Branch[A] = Branch(name, Eval.later(schema))

  implicit val invariant: Invariant[Branch] = new Invariant[Branch] {
    // Forwards to the branch's own imap.
    override def imap[A, B](fa: Branch[A])(f: A => B)(g: B => A): Branch[B] =
      fa.imap(f)(g)
  }
}
