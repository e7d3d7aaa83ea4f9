package io.nortania.structure

import scala.compiletime.{erasedValue, summonInline}
import scala.deriving.Mirror

/**
 * Evidence that a case class or a sealed type is the same as the pairs or the Eithers a structure
 * builds: Product and Sum map one onto the other, with their instances derived through the type's
 * Mirror.
 */
object Evidence {
  trait Product[A, B] {
    def to(a: A): B
    def from(b: B): A
  }

  object Product extends EvidenceProductInstances {
    trait Merger[A] {
      type Out
      def to(a: A): Out
      def from(out: Out): A
    }

    /**
     * Kept in a parent trait so fallback ranks below discardLeft and discardRight, which would
     * otherwise be ambiguous with it for Unit pairs.
     */
    trait Merger1 {
      implicit def fallback[A]: Merger.Aux[A, A] = new Merger[A] {
        type Out = A
        def to(a: A): A          = a
        def from(out: A): A      = out
      }
    }

    object Merger extends Merger1 {
      type Aux[A, O] = Merger[A] {
        type Out = O
      }

      implicit def discardLeft[A]: Aux[Unit |*| A, A] = new Merger[Unit |*| A] {
        type Out = A
        def to(a: Unit |*| A): A          = a._2
        def from(out: A): Unit |*| A      = ((), out)
      }

      implicit def discardRight[A]: Aux[A |*| Unit, A] = new Merger[A |*| Unit] {
        type Out = A
        def to(a: A |*| Unit): A          = a._1
        def from(out: A): A |*| Unit      = (out, ())
      }
    }

    /**
     * A case class of one field is that field's value.
     */
    given product1[A <: scala.Product, B1](using
        mirror: Mirror.ProductOf[A],
        evidence: mirror.MirroredElemTypes =:= (B1 *: EmptyTuple)
    ): Product[A, B1] = new Product[A, B1] {
      def to(a: A): B1   = evidence(Tuple.fromProductTyped(a)).head
      def from(b: B1): A = mirror.fromProduct(Tuple1(b))
    }
  }

  trait Sum[A, B] {
    def to(a: A): B
    def from(b: B): A
  }

  object Sum extends EvidenceSumInstances {
    type Aux[A, B] = Sum[A, B]
  }

  trait Enumeration[A] {
    def values: Set[A]
  }

  object Enumeration {
    /**
     * Every case must be a case object, whose value ValueOf gives; the Set drops case order.
     */
    inline given derived[A](using mirror: Mirror.SumOf[A]): Enumeration[A] = fromSet(cases[mirror.MirroredElemTypes, A].toSet)

    private def fromSet[A](set: Set[A]): Enumeration[A] = new Enumeration[A] {
      val values: Set[A] = set
    }

    private inline def cases[T <: Tuple, A]: List[A] = inline erasedValue[T] match {
      case _: EmptyTuple     => Nil
      case _: (head *: tail) => summonInline[ValueOf[head]].value.asInstanceOf[A] :: cases[tail, A]
    }
  }
}
