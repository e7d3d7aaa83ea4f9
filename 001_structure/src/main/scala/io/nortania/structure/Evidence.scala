package io.nortania.structure

import shapeless.ops.{coproduct, hlist}
import shapeless.{::, :+:, <:!<, CNil, Coproduct, Generic, HList, Inl, Inr, Witness}

object Evidence {
  trait Product[A] {
    type Out
    def to(a: A): Out
    def from(out: Out): A
  }

  object Product {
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

    type Aux[A, O] = Product[A] { type Out = O }

    def apply[A](implicit evidence: Product[A]): evidence.type = evidence

    implicit def base[A]: Aux[A :: shapeless.HNil, A] = new Product[A :: shapeless.HNil] {
      type Out = A
      def to(a: A :: shapeless.HNil): A     = a.head
      def from(out: A): A :: shapeless.HNil = out :: shapeless.HNil
    }

    /**
     * Nests from the last field leftwards: A :: B :: C :: HNil gives ((A, B), C), a single field
     * gives itself, HNil has no instance.
     */
    implicit def inductive[A <: HList, B <: HList, C, D](implicit
        init: hlist.Init.Aux[A, B],
        last: hlist.Last.Aux[A, C],
        evidence: Aux[B, D],
        prepend: hlist.Prepend.Aux[B, C :: shapeless.HNil, A]
    ): Aux[A, (D, C)] = new Product[A] {
      type Out = (D, C)
      def to(a: A): (D, C)     = (evidence.to(init.apply(a)), last.apply(a))
      def from(out: (D, C)): A = evidence.from(out._1) :+ out._2
    }

    implicit def generic[A, B <: HList, C](implicit generic: Generic.Aux[A, B], evidence: Aux[B, C]): Aux[A, C] =
      new Product[A] {
        type Out = C
        def to(a: A): C     = evidence.to(generic.to(a))
        def from(out: C): A = generic.from(evidence.from(out))
      }
  }

  trait Sum[A] {
    type Out
    def to(a: A): Out
    def from(out: Out): A
  }

  object Sum extends Sum1 {
    type Aux[A, O] = Sum[A] { type Out = O }

    def apply[A](implicit evidence: Sum[A]): evidence.type = evidence

    implicit def base[A]: Aux[A :+: CNil, A] = new Sum[A :+: CNil] {
      type Out = A
      def to(a: A :+: CNil): A          = a.eliminate(identity, _.impossible)
      def from(out: A): A :+: CNil      = Inl(out)
    }

    /**
     * Head case becomes Right and the tail recurses into Left: A :+: B :+: C :+: CNil gives
     * Either[Either[C, B], A].
     */
    implicit def inductive[A, B <: Coproduct, C](implicit evidence: Aux[B, C]): Aux[A :+: B, Either[C, A]] =
      new Sum[A :+: B] {
        type Out = Either[C, A]
        def to(a: A :+: B): Out = a match {
          case Inl(a1) => Right(a1)
          case Inr(b)  => Left(evidence.to(b))
        }
        def from(out: Out): A :+: B = out match {
          case Right(a)   => Inl(a)
          case Left(bOut) => Inr(evidence.from(bOut))
        }
      }

    /**
     * Reversing first puts the first Generic case innermost: cases X, Y, Z give Either[Either[X,
     * Y], Z], nested like Product.
     */
    implicit def generic[A, B <: Coproduct, C <: Coproduct, D](implicit
        generic: Generic.Aux[A, B],
        reverseA: coproduct.Reverse.Aux[B, C],
        reverseB: coproduct.Reverse.Aux[C, B],
        evidence: Aux[C, D]
    ): Aux[A, D] = new Sum[A] {
      type Out = D
      def to(a: A): D     = evidence.to(reverseA.apply(generic.to(a)))
      def from(out: D): A = generic.from(reverseB.apply(evidence.from(out)))
    }
  }

  trait Sum1 {
    /**
     * Ranks below Sum.generic. Serves a target Either shape C fixed by the expected type, aligning
     * the cases of A to its order.
     */
    implicit def aligend[A, B <: Coproduct, C, D <: Coproduct, E](implicit
        generic: Generic.Aux[A, B],
        etc: EitherToCoproduct.Aux[C, D],
        cte: CoproductToEither.Aux[D, C],
        alignA: coproduct.Align[B, D],
        alignB: coproduct.Align[D, B],
        evidence: Sum.Aux[D, C]
    ): Sum.Aux[A, C] = new Sum[A] {
      type Out = C
      def to(a: A): C     = evidence.to(alignA(generic.to(a)))
      def from(out: C): A = generic.from(alignB(evidence.from(out)))
    }
  }

  trait EitherToCoproduct[A] {
    type Out <: Coproduct
  }

  object EitherToCoproduct {
    type Aux[A, O] = EitherToCoproduct[A] { type Out = O }

    def apply[A](implicit evidence: EitherToCoproduct[A]): evidence.type = evidence

    /**
     * Excluding Either forces nesting through inductive, so Either[Either[X, Y], Z] unrolls to Z
     * :+: Y :+: X :+: CNil. Only types are computed.
     */
    implicit def base[A](implicit evidence:  <:!<[A, Either[_, _]]): EitherToCoproduct.Aux[A, A :+: CNil] =
      new EitherToCoproduct[A] {
        type Out = A :+: CNil
      }

    implicit def inductive[A, B <: Coproduct, C](implicit
        evidence: EitherToCoproduct.Aux[A, B]
    ): EitherToCoproduct.Aux[Either[A, C], C :+: B] = new EitherToCoproduct[Either[A, C]] {
      type Out = C :+: B
    }
  }

  trait CoproductToEither[A] {
    type Out
  }

  object CoproductToEither {
    type Aux[A, O] = CoproductToEither[A] { type Out = O }

    def apply[A](implicit evidence: CoproductToEither[A]): evidence.type = evidence

    implicit def base[A]: CoproductToEither.Aux[A :+: CNil, A] = new CoproductToEither[A :+: CNil] {
      type Out = A
    }

    implicit def inductive[A, B <: Coproduct, C](implicit
        evidence: CoproductToEither.Aux[B, C]
    ): CoproductToEither.Aux[A :+: B, Either[C, A]] = new CoproductToEither[A :+: B] {
      type Out = Either[C, A]
    }
  }

  trait Enumeration[A] {
    def values: Set[A]
  }

  object Enumeration {
    trait Aux[A, In] {
      def values: List[A]
    }

    object Aux {
      implicit def base[A]: Aux[A, CNil] = new Aux[A, CNil] {
        def values: List[A] = Nil
      }

      /**
       * Every case needs a singleton Witness, so this derives only for case objects; the Set built
       * from it drops case order.
       */
      implicit def inductive[A, B <: A, C <: Coproduct](implicit
          witness: Witness.Aux[B],
          evidence: Aux[A, C]
      ): Aux[A, B :+: C] = new Aux[A, B :+: C] {
        def values: List[A] = witness.value :: evidence.values
      }
    }

    implicit def generic[A, B <: Coproduct](implicit generic: Generic.Aux[A, B], aux: Aux[A, B]): Enumeration[A] = {
      new Enumeration[A] {
        def values: Set[A] = aux.values.toSet
      }
    }

    def apply[A](implicit evidence: Enumeration[A]): evidence.type = evidence
  }
}
