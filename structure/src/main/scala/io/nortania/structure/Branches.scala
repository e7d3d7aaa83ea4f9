/*
 * Treats a set of alternative branches as one decoder and encoder for a sum value. fromBranch
 * wraps a single branch, and orElse or orElseAll chain groups into nested Left/Right values. When
 * decoding, each group is tried in order until one returns a value. When encoding, the side that
 * holds the value chooses its group. vimap adds a validating conversion on top without changing
 * the branches, and toChain lists every branch in the order they are tried.
 */
package io.nortania.structure

import cats.Invariant
import cats.data.{Chain, Validated}
import cats.syntax.all.*
import io.circe.Json
import io.nortania.screening.Validation

sealed abstract class Branches[A] extends Structure.Sum[A] {
  final override type Self[a]    = Branches[a]
  final override type Element[a] = Branch[a]
  final override type Group[a]   = Branches[a]

  def toChain: Chain[Branch[?]]

  // Tries these branches first and falls back to the given ones when none of them matched
  final override def orElseAll[T](branches: Branches[T]): Branches[A |+| T] = new Branches[A |+| T] {
    // The chain order matches the decoding order, so this group's branches come before the
    // fallback's.
    def toChain: Chain[Branch[?]] = Branches.this.toChain ++ branches.toChain
    def fromJson(discriminator: Option[Discriminator], json: Option[Json]): Validated[Errors, Option[A |+| T]] =
      // andThen runs the fallback only on a valid None. If this group returns errors, they are
      // returned as they are and the fallback is never tried.
      Branches.this.fromJson(discriminator, json).andThen {
        case Some(a) => Validated.valid(Some(Left(a)))
        case None    => branches.fromJson(discriminator, json).map(_.map(Right(_)))
      }

    // Left values are encoded only by this group and Right values only by the fallback, so a value
    // never reaches both.
    def toJson(discriminator: Option[Discriminator], a: A |+| T): Option[Json] = a match {
      case Left(a)  => Branches.this.toJson(discriminator, a)
      case Right(a) => branches.toJson(discriminator, a)
    }
  }

  final override def orElse[T](branch: Branch[T]): Branches[A |+| T] = orElseAll(Branches.fromBranch(branch))

  override private[structure] def vimap[T](
    f: A => Validated[Errors, T],
    g: T => A,
    validation: Option[Validation[?, ?]]
  ): Branches[T] =
    new Branches[T] {
      def toChain: Chain[Branch[?]] = Branches.this.toChain
      def fromJson(discriminator: Option[Discriminator], json: Option[Json]): Validated[Errors, Option[T]] =
        // traverse applies f only to Some. A valid None passes through unchanged, so input that no
        // branch matched is never validated.
        Branches.this.fromJson(discriminator, json).andThen(_.traverse(f))

      def toJson(discriminator: Option[Discriminator], t: T): Option[Json] = Branches.this.toJson(discriminator, g(t))
    }

  def fromJson(discriminator: Option[Discriminator], json: Option[Json]): Validated[Errors, Option[A]]

  def toJson(discriminator: Option[Discriminator], a: A): Option[Json]
}

object Branches {
  def fromBranch[A](branch: Branch[A]): Branches[A] = new Branches[A] {
    def toChain: Chain[Branch[?]] = Chain.one(branch)

    def fromJson(discriminator: Option[Discriminator], json: Option[Json]): Validated[Errors, Option[A]] =
      branch.fromJson(discriminator, json)

    def toJson(discriminator: Option[Discriminator], a: A): Option[Json] = branch.toJson(discriminator, a)
  }

  implicit val invariant: Invariant[Branches] = new Invariant[Branches] {
    // Delegates to the structure's own imap, so the instance adds no behaviour of its own.
    override def imap[A, B](fa: Branches[A])(f: A => B)(g: B => A): Branches[B] = fa.imap(f)(g)
  }
}
