/*
 * Converts each value of a sealed sum type to and from a left-nested Either, using only the
 * compiler's Mirror.SumOf for that type. There is one given for each case count from 2 to 22. In
 * each, to asks the mirror for the value's ordinal, casts the value to the matching case type, and
 * wraps it in Lefts and at most one Right at the depth that ordinal fixes. from removes the same
 * wrappers by pattern matching and returns the payload untouched. The instances keep no mutable
 * state; each holds only its mirror, so to and from may be called in any order and any number of
 * times.
 */
package io.nortania.structure

import scala.deriving.Mirror

/**
 * Derives an Evidence.Sum for any sum type that has a compiler-provided Mirror.SumOf. The
 * representation is a left-nested Either over the cases. The first case sits deepest and the last
 * case is the outermost Right, so a type with cases X, Y, Z maps to Either[Either[X, Y], Z]. Only
 * arities 2 to 22 have instances here. A sum with a single case, or with more than 22 cases, gets
 * no instance from this trait.
 */
trait EvidenceSumInstances:
  /**
   * The evidence parameter is never read at runtime. Its job is to make implicit search unify
   * MirroredElemTypes with a tuple of exactly two fresh type parameters. That fixes B1 and B2 to
   * the cases in declaration order. It also makes this given fail for any other arity, so at most
   * one sumN can apply to a given A.
   */
  given sum2[A, B1 <: A, B2 <: A](using mirror: Mirror.SumOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2)): Evidence.Sum.Aux[A, Either[B1, B2]] =
    // Implicit search calls sum2 with the mirror and evidence it found, so each summon builds a
    // new anonymous instance. The instance refers to the mirror because to asks it for an ordinal
    // on every call, while from never touches it. With two cases the representation is the flat
    // Either[B1, B2]. Every higher arity below puts a value of this same shape at its innermost
    // Left, holding the first two declared cases.
    new Evidence.Sum[A, Either[B1, B2]]:
      // Mirror ordinals follow the order of MirroredElemTypes, so ordinal 0 is B1 and ordinal 1 is
      // B2. With exactly two element types the ordinal stays within 0 to 1. The match has no
      // default branch and would throw MatchError for any other value.
      def to(a: A)                = mirror.ordinal(a) match {
        // B1 erases to the erasure of A, so this cast checks nothing at runtime. It is sound only
        // because the ordinal has already identified a as an instance of B1. Reordering the type
        // parameters or the cases independently would mislabel values without any error.
        case 0 => Left(a.asInstanceOf[B1])
        // The last of two cases needs no Left, so ordinal 1 gives Right(b2). If the two cases
        // traded places in the declaration, B1 and B2 would trade with them, and the value now
        // declared first would land in Left.
        case 1 => Right(a.asInstanceOf[B2])
      }
      // This is the inverse of to. Every branch holds a subtype of A, so the value is returned as
      // it is with no cast. The match covers both Either constructors and is exhaustive. For any
      // a, from(to(a)) returns the same instance a.
      def from(b: Either[B1, B2]) = b match {
        // The Left payload is a B1, which widens to A through its bound. The pattern variable is
        // therefore returned with no conversion, and the only runtime test is that the outer value
        // is a Left.
        case Left(value)  => value
        // A Right payload is returned the same way. Neither pattern looks inside its payload, so a
        // Left(null) or Right(null) comes back as null instead of throwing.
        case Right(value) => value
      }

  /**
   * Example: a sealed type with cases X, Y, Z has ordinals 0, 1 and 2. A Y value becomes
   * Left(Right(y)) and a Z value becomes Right(z). As with every arity, the =:= evidence binds B1,
   * B2, B3 to the cases in declaration order and rules out sums of any other size.
   */
  given sum3[A, B1 <: A, B2 <: A, B3 <: A](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3),
  ): Evidence.Sum.Aux[A, Either[Either[B1, B2], B3]] =
    // The Left side of this representation is Either[B1, B2], the same shape sum2 builds for the
    // first two cases, and B3 sits alone on the outer Right. Every arity repeats this step: the
    // representation for N cases is the one for N-1 cases on the Left and the last case on the
    // Right. As in sum2, the instance keeps the mirror for to and holds no other state.
    new Evidence.Sum[A, Either[Either[B1, B2], B3]]:
      // Ordinal k selects B(k+1); the valid range here is 0 to 2.
      def to(a: A)                        = mirror.ordinal(a) match {
        // For N cases, ordinal 0 is wrapped in N-1 Lefts and no Right. Every other ordinal k gets
        // N-1-k Lefts around one Right. With N = 3, ordinal 0 has two Lefts, ordinal 1 has one
        // Left then a Right, and ordinal 2 is a bare Right.
        case 0 => Left(Left(a.asInstanceOf[B1]))
        // Ordinal 1 gets one Left because only one later case, B3, lies outside the inner pair:
        // 3-1-1 = 1. The inner Right marks B2 as the second of the two innermost cases, and
        // building it allocates two wrappers.
        case 1 => Left(Right(a.asInstanceOf[B2]))
        // The last declared case is the cheapest to build and to match. It takes a single Right
        // wrapper, which is one allocation, and from recognises it at the outermost constructor.
        case 2 => Right(a.asInstanceOf[B3])
      }
      // The patterns are disjoint, so their order does not change which branch fires. Each one
      // destructures exactly the shape that to produces for one ordinal.
      def from(b: Either[Either[B1, B2], B3]) = b match {
        // This pattern tests that the outer value is a Left and then that its payload is also a
        // Left. A constructor pattern never matches null, so Left(null) fails this pattern, the
        // next one and the Right one, and from throws MatchError for it.
        case Left(Left(value))  => value
        // Left(Right(b2)) is exactly what to builds for ordinal 1, so this branch hands back the
        // B2 value.
        case Left(Right(value)) => value
        // A bare Right holds the B3 case. Its payload is returned after a single constructor test,
        // because there are no inner layers to peel.
        case Right(value)       => value
      }

  /**
   * Example: for cases W, X, Y, Z, ordinal 0 gives Left(Left(Left(w))), ordinal 2 gives
   * Left(Right(y)), and ordinal 3 gives Right(z).
   */
  given sum4[A, B1 <: A, B2 <: A, B3 <: A, B4 <: A](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4),
  ): Evidence.Sum.Aux[A, Either[Either[Either[B1, B2], B3], B4]] =
    // Four cases give a representation three Eithers deep. Its outer Left holds the three-case
    // shape from sum3, and B4 alone sits on the outer Right. The instance reads ordinals from the
    // captured mirror in to and relies on pattern matching alone in from.
    new Evidence.Sum[A, Either[Either[Either[B1, B2], B3], B4]]:
      // Ordinals 0 to 3 map to B1 to B4. Any other ordinal would fall through to a MatchError.
      def to(a: A)                              = mirror.ordinal(a) match {
        // Ordinal 0 is the only shape with no Right anywhere. It takes 4-1 = 3 Lefts, so building
        // it allocates three Left objects.
        case 0 => Left(Left(Left(a.asInstanceOf[B1])))
        // Ordinal 1 also starts from the deepest pair. It gets 4-1-1 = 2 outer Lefts and an inner
        // Right, which is three wrappers in all, the same count as ordinal 0.
        case 1 => Left(Left(Right(a.asInstanceOf[B2])))
        case 2 => Left(Right(a.asInstanceOf[B3]))
        // The last case, ordinal 3, needs 4-1-3 = 0 Lefts, so it is the only single-wrapper shape
        // here.
        case 3 => Right(a.asInstanceOf[B4])
      }
      // Every branch unwraps one layer per constructor, down to the stored case value. No ordinal
      // is consulted, so the result is whatever instance was wrapped.
      def from(b: Either[Either[Either[B1, B2], B3], B4]) = b match {
        // Patterns are tried top to bottom, and this one tests three nested Lefts before it binds.
        // A value whose outer layer is Right fails at the first test and falls through to the last
        // branch.
        case Left(Left(Left(value)))  => value
        case Left(Left(Right(value))) => value
        case Left(Right(value))       => value
        // Only the B4 shape reaches this branch, since every pattern above requires an outer Left.
        case Right(value)             => value
      }

  /**
   * Five cases nest four levels deep. Ordinal 1 (B2) becomes Left(Left(Left(Right(b2)))), which is
   * 5-1-1 = 3 Lefts and then a Right.
   */
  given sum5[A, B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5),
  ): Evidence.Sum.Aux[A, Either[Either[Either[Either[B1, B2], B3], B4], B5]] =
    // The five-case representation puts the four-case one from sum4 on its Left and B5 alone on
    // the Right. The evidence pins B1 to B5 to the declared cases. The mirror is kept for to, and
    // from needs nothing but the Either it is given.
    new Evidence.Sum[A, Either[Either[Either[Either[B1, B2], B3], B4], B5]]:
      // Ordinals 0 to 4 map to B1 to B5, in the order fixed by the =:= evidence.
      def to(a: A)                                    = mirror.ordinal(a) match {
        // Ordinal 0 takes 5-1 = 4 Lefts and no Right. to therefore allocates four wrappers for the
        // first declared case, the same count as ordinal 1 and more than any later case in this
        // arity.
        case 0 => Left(Left(Left(Left(a.asInstanceOf[B1]))))
        case 1 => Left(Left(Left(Right(a.asInstanceOf[B2]))))
        case 2 => Left(Left(Right(a.asInstanceOf[B3])))
        // Ordinal 3 takes 5-1-3 = 1 Left around one Right, which is two wrappers.
        case 3 => Left(Right(a.asInstanceOf[B4]))
        // Ordinal 4 is the last case, so 5-1-4 = 0 and it is a bare Right.
        case 4 => Right(a.asInstanceOf[B5])
      }
      // This is exhaustive over the five shapes produced by to, and each value is already an A
      // because of its bound.
      def from(b: Either[Either[Either[Either[B1, B2], B3], B4], B5]) = b match {
        // This branch needs all four layers to be Left. A Left(Left(Left(Right(b2)))) fails at the
        // fourth test and moves on to the next pattern.
        case Left(Left(Left(Left(value))))  => value
        case Left(Left(Left(Right(value)))) => value
        case Left(Left(Right(value)))       => value
        case Left(Right(value))             => value
        // Only the B5 case reaches this branch, after the four earlier patterns each fail at their
        // outer Left test.
        case Right(value)                   => value
      }

  /**
   * Six cases. Ordinal 3 (B4) is wrapped in 6-1-3 = 2 Lefts and then a Right:
   * Left(Left(Right(b4))).
   */
  given sum6[A, B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6),
  ): Evidence.Sum.Aux[A, Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6]] =
    // Six cases: the Left of the representation is the five-case Either from sum5, and the Right
    // holds B6. This given applies only when the mirror's MirroredElemTypes is a six-element
    // tuple. That count alone decides which sumN instance a type receives, and the order of its
    // elements decides the bindings of B1 to B6.
    new Evidence.Sum[A, Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6]]:
      // Ordinals 0 to 5 map to B1 to B6. The casts hold only while the case order matches the type
      // parameter order.
      def to(a: A)                                          = mirror.ordinal(a) match {
        // Ordinal 0 in a six-case sum takes five Lefts and no Right.
        case 0 => Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))
        // Ordinal 1 takes 6-1-1 = 4 Lefts then a Right. B1 and B2 therefore sit at the same depth
        // and differ only in their innermost constructor.
        case 1 => Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))
        case 2 => Left(Left(Left(Right(a.asInstanceOf[B3]))))
        case 3 => Left(Left(Right(a.asInstanceOf[B4])))
        // Ordinal 4 takes 6-1-4 = 1 Left then a Right, giving Left(Right(b5)).
        case 4 => Left(Right(a.asInstanceOf[B5]))
        case 5 => Right(a.asInstanceOf[B6])
      }
      // This returns the innermost value for each of the six shapes, without any check of which
      // case it is.
      def from(b: Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6]) = b match {
        // This pattern makes five nested Left tests before binding, the deepest match in the
        // six-case form. Like every branch of from, it does no type test on the payload and relies
        // on the static type of the Either for that.
        case Left(Left(Left(Left(Left(value)))))  => value
        case Left(Left(Left(Left(Right(value))))) => value
        case Left(Left(Left(Right(value))))       => value
        case Left(Left(Right(value)))             => value
        case Left(Right(value))                   => value
        // A top-level Right holds B6 and is returned directly.
        case Right(value)                         => value
      }

  /**
   * Seven cases. Ordinal 4 (B5) gives Left(Left(Right(b5))), which is 7-1-4 = 2 Lefts.
   */
  given sum7[A, B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7),
  ): Evidence.Sum.Aux[A, Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7]] =
    // Seven cases: sum6's six-case shape sits on the Left and B7 on the Right. Removing the outer
    // Left of any non-B7 value leaves a value of the six-case shape. The instance keeps the mirror
    // for to.
    new Evidence.Sum[A, Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7]]:
      // Ordinals 0 to 6 map to B1 to B7.
      def to(a: A)                                                = mirror.ordinal(a) match {
        // Ordinal 0 takes 7-1 = 6 Lefts, so six allocations build the first declared case.
        case 0 => Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1]))))))
        case 1 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2]))))))
        // Ordinal 2 takes 7-1-2 = 4 Lefts then a Right, giving Left(Left(Left(Left(Right(b3))))).
        case 2 => Left(Left(Left(Left(Right(a.asInstanceOf[B3])))))
        case 3 => Left(Left(Left(Right(a.asInstanceOf[B4]))))
        case 4 => Left(Left(Right(a.asInstanceOf[B5])))
        // Ordinal 5 takes 7-1-5 = 1 Left then a Right.
        case 5 => Left(Right(a.asInstanceOf[B6]))
        case 6 => Right(a.asInstanceOf[B7])
      }
      // This is the inverse of to for all seven shapes, so from(to(a)) is a again.
      def from(b: Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7]) = b match {
        // No other shape from to has six Lefts in a row, so this pattern matches only the ordinal
        // 0 shape, the B1 values.
        case Left(Left(Left(Left(Left(Left(value))))))  => value
        case Left(Left(Left(Left(Left(Right(value)))))) => value
        case Left(Left(Left(Left(Right(value)))))       => value
        case Left(Left(Left(Right(value))))             => value
        case Left(Left(Right(value)))                   => value
        case Left(Right(value))                         => value
        // A bare Right is the shape of ordinal 6.
        case Right(value)                               => value
      }

  /**
   * Eight cases. Ordinal 0 sits under seven Lefts, and ordinal 7 is a bare Right.
   */
  given sum8[A, B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8),
  ): Evidence.Sum.Aux[A, Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8]] =
    // Eight cases, seven levels of Either. Adding a case to a seven-case sealed type moves it from
    // sum7 to this given. That changes the representation type itself, so code written against the
    // seven-level Either no longer fits the new one.
    new Evidence.Sum[A, Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8]]:
      // Ordinals 0 to 7 map to B1 to B8, following MirroredElemTypes order.
      def to(a: A) = mirror.ordinal(a) match {
        // Ordinal 0 builds seven Left wrappers.
        case 0 => Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))))
        case 1 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))))
        // Ordinal 2 takes 8-1-2 = 5 Lefts then a Right.
        case 2 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3]))))))
        case 3 => Left(Left(Left(Left(Right(a.asInstanceOf[B4])))))
        case 4 => Left(Left(Left(Right(a.asInstanceOf[B5]))))
        // Ordinal 5 takes 8-1-5 = 2 Lefts then a Right, giving Left(Left(Right(b6))).
        case 5 => Left(Left(Right(a.asInstanceOf[B6])))
        case 6 => Left(Right(a.asInstanceOf[B7]))
        case 7 => Right(a.asInstanceOf[B8])
      }
      // This matches the eight shapes that to emits and returns each payload as an A.
      def from(b: Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8]) = b match {
        // This pattern makes seven Left tests. A value with a Right at any of those seven levels
        // fails it there and moves to the next pattern.
        case Left(Left(Left(Left(Left(Left(Left(value)))))))  => value
        case Left(Left(Left(Left(Left(Left(Right(value))))))) => value
        case Left(Left(Left(Left(Left(Right(value))))))       => value
        case Left(Left(Left(Left(Right(value)))))             => value
        case Left(Left(Left(Right(value))))                   => value
        case Left(Left(Right(value)))                         => value
        case Left(Right(value))                               => value
        // Only the B8 value, one level deep, reaches this last branch.
        case Right(value)                                     => value
      }

  /**
   * Nine cases. Ordinal 5 (B6) is wrapped in 9-1-5 = 3 Lefts and then a Right.
   */
  given sum9[A, B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9]
  ] =
    // Nine cases: the Left side is sum8's eight-case Either and B9 is the Right. The mirror is
    // used only in to; from matches constructors alone.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9]
    ]:
      // Ordinals 0 to 8 map to B1 to B9.
      def to(a: A) = mirror.ordinal(a) match {
        // Nine cases leave ordinal 0 with 9-1 = 8 Lefts.
        case 0 => Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1]))))))))
        case 1 => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2]))))))))
        case 2 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3])))))))
        case 3 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4]))))))
        // Ordinal 4 takes 9-1-4 = 4 Lefts then a Right.
        case 4 => Left(Left(Left(Left(Right(a.asInstanceOf[B5])))))
        case 5 => Left(Left(Left(Right(a.asInstanceOf[B6]))))
        case 6 => Left(Left(Right(a.asInstanceOf[B7])))
        // Ordinal 7 takes 9-1-7 = 1 Left then a Right.
        case 7 => Left(Right(a.asInstanceOf[B8]))
        case 8 => Right(a.asInstanceOf[B9])
      }
      // Each pattern mirrors one case of to; the set is exhaustive over the nine shapes.
      def from(b: Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9]) =
        // The match inspects at most eight constructors. That is the depth of both the ordinal 0
        // shape of eight Lefts and the ordinal 1 shape of seven Lefts and a Right.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(value))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value)))))))) => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))       => value
          case Left(Left(Left(Left(Left(Right(value))))))             => value
          case Left(Left(Left(Left(Right(value)))))                   => value
          case Left(Left(Left(Right(value))))                         => value
          case Left(Left(Right(value)))                               => value
          case Left(Right(value))                                     => value
          // A bare Right is the B9 case, ordinal 8.
          case Right(value)                                           => value
        }

  /**
   * Ten cases. Ordinal 1 (B2) carries 10-1-1 = 8 Lefts before its Right.
   */
  given sum10[A, B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A, B10 <: A](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10]
  ] =
    // Ten cases, nine levels. The nesting grows by one Either per case, so a ten-case value needs
    // up to nine wrappers, built in to and peeled in from on every conversion.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10]
    ]:
      // Ordinals 0 to 9 map to B1 to B10.
      def to(a: A) = mirror.ordinal(a) match {
        // Ordinal 0 takes 10-1 = 9 Lefts, which is nine allocations.
        case 0 => Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))))))
        case 1 => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))))))
        case 2 => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3]))))))))
        case 3 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4])))))))
        case 4 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5]))))))
        // Ordinal 5 takes 10-1-5 = 4 Lefts then a Right.
        case 5 => Left(Left(Left(Left(Right(a.asInstanceOf[B6])))))
        case 6 => Left(Left(Left(Right(a.asInstanceOf[B7]))))
        case 7 => Left(Left(Right(a.asInstanceOf[B8])))
        // Ordinal 8 takes 10-1-8 = 1 Left then a Right.
        case 8 => Left(Right(a.asInstanceOf[B9]))
        case 9 => Right(a.asInstanceOf[B10])
      }
      // This unwraps any of the ten shapes back to the stored case value.
      def from(b: Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10]) =
        // A shape is known by how many Lefts come before its Right, from eight for B2 down to none
        // for B10. B1 is the one shape with no Right, so no two patterns can match the same value.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(value)))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))       => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))             => value
          case Left(Left(Left(Left(Left(Right(value))))))                   => value
          case Left(Left(Left(Left(Right(value)))))                         => value
          case Left(Left(Left(Right(value))))                               => value
          case Left(Left(Right(value)))                                     => value
          case Left(Right(value))                                           => value
          // A top-level Right holds B10, ordinal 9.
          case Right(value)                                                 => value
        }

  /**
   * Eleven cases. Ordinal 9 (B10) gives Left(Right(b10)), and ordinal 10 (B11) is a bare Right.
   */
  given sum11[A, B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A, B10 <: A, B11 <: A](
      using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11]
  ] =
    // Eleven cases. Removing the outer Left yields sum10's representation of B1 to B10, and the
    // Right holds B11. The mirror is captured for the ordinal lookups in to.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11]
    ]:
      // Ordinals 0 to 10 map to B1 to B11.
      def to(a: A) = mirror.ordinal(a) match {
        // Ordinal 0 takes 11-1 = 10 Lefts.
        case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1]))))))))))
        case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2]))))))))))
        case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3])))))))))
        // Ordinal 3 takes 11-1-3 = 7 Lefts then a Right.
        case 3  => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4]))))))))
        case 4  => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5])))))))
        case 5  => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6]))))))
        case 6  => Left(Left(Left(Left(Right(a.asInstanceOf[B7])))))
        // Ordinal 7 takes 11-1-7 = 3 Lefts then a Right.
        case 7  => Left(Left(Left(Right(a.asInstanceOf[B8]))))
        case 8  => Left(Left(Right(a.asInstanceOf[B9])))
        case 9  => Left(Right(a.asInstanceOf[B10]))
        case 10 => Right(a.asInstanceOf[B11])
      }
      // This covers all eleven shapes produced by to.
      def from(b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11]) =
        b match {
          // This is the deepest pattern, with ten Left tests, and it matches only what ordinal 0
          // produces.
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))             => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                   => value
          case Left(Left(Left(Left(Left(Right(value))))))                         => value
          case Left(Left(Left(Left(Right(value)))))                               => value
          case Left(Left(Left(Right(value))))                                     => value
          case Left(Left(Right(value)))                                           => value
          // This is the ordinal 9 shape, B10, with one Left around its Right.
          case Left(Right(value))                                                 => value
          case Right(value)                                                       => value
        }

  /**
   * Twelve cases. Ordinal 6 (B7) is wrapped in 12-1-6 = 5 Lefts and then a Right.
   */
  given sum12[
      A,
      B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A, B10 <: A, B11 <: A, B12 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12]
  ] =
    // Twelve cases, eleven levels deep. The twelve-element evidence tuple is what selects this
    // given. A sealed type with any other number of cases gets its instance from another sumN, or
    // from none outside 2 to 22.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12]
    ]:
      // Ordinals 0 to 11 map to B1 to B12.
      def to(a: A) = mirror.ordinal(a) match {
        // Ordinal 0 takes 12-1 = 11 Lefts.
        case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))))))))
        case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))))))))
        case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3]))))))))))
        // Ordinal 3 takes 12-1-3 = 8 Lefts then a Right.
        case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4])))))))))
        case 4  => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5]))))))))
        case 5  => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6])))))))
        case 6  => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7]))))))
        case 7  => Left(Left(Left(Left(Right(a.asInstanceOf[B8])))))
        case 8  => Left(Left(Left(Right(a.asInstanceOf[B9]))))
        // Ordinal 9 takes 12-1-9 = 2 Lefts then a Right.
        case 9  => Left(Left(Right(a.asInstanceOf[B10])))
        case 10 => Left(Right(a.asInstanceOf[B11]))
        case 11 => Right(a.asInstanceOf[B12])
      }
      // This is the inverse of to over all twelve shapes.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12],
      ) =
        // Patterns are tried top to bottom. A B12 value fails each of the first eleven patterns at
        // its outer Left test before it reaches the last one.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value)))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))             => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                   => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                         => value
          case Left(Left(Left(Left(Left(Right(value))))))                               => value
          case Left(Left(Left(Left(Right(value)))))                                     => value
          case Left(Left(Left(Right(value))))                                           => value
          case Left(Left(Right(value)))                                                 => value
          case Left(Right(value))                                                       => value
          // This branch is reached by ordinal 11, the B12 case.
          case Right(value)                                                             => value
        }

  /**
   * Thirteen cases. Ordinal 0 sits under twelve Lefts.
   */
  given sum13[
      A,
      B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A, B10 <: A, B11 <: A, B12 <: A,
      B13 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13]
  ] =
    // Thirteen cases: sum12's representation sits on the Left and B13 on the Right. Apart from the
    // depth nothing changes: to reads the ordinal and wraps, and from matches and unwraps.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13]
    ]:
      // Ordinals 0 to 12 map to B1 to B13.
      def to(a: A) = mirror.ordinal(a) match {
        case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1]))))))))))))
        // Ordinal 1 takes 13-1-1 = 11 Lefts then a Right. That is twelve wrappers, the same as
        // ordinal 0's twelve Lefts.
        case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2]))))))))))))
        case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3])))))))))))
        case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4]))))))))))
        case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5])))))))))
        case 5  => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6]))))))))
        // Ordinal 6 takes 13-1-6 = 6 Lefts then a Right.
        case 6  => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7])))))))
        case 7  => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8]))))))
        case 8  => Left(Left(Left(Left(Right(a.asInstanceOf[B9])))))
        case 9  => Left(Left(Left(Right(a.asInstanceOf[B10]))))
        case 10 => Left(Left(Right(a.asInstanceOf[B11])))
        // Ordinal 11 takes 13-1-11 = 1 Left then a Right.
        case 11 => Left(Right(a.asInstanceOf[B12]))
        case 12 => Right(a.asInstanceOf[B13])
      }
      // Each of the thirteen patterns returns its payload as an A.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13],
      ) =
        // from returns the inner value of whichever of the thirteen shapes it is given, without
        // consulting the mirror or any ordinal. A null wherever a further Either is expected
        // matches none of the patterns, so it throws MatchError.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value))))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                   => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                         => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                               => value
          case Left(Left(Left(Left(Left(Right(value))))))                                     => value
          case Left(Left(Left(Left(Right(value)))))                                           => value
          case Left(Left(Left(Right(value))))                                                 => value
          case Left(Left(Right(value)))                                                       => value
          case Left(Right(value))                                                             => value
          // A bare Right is the B13 case.
          case Right(value)                                                                   => value
        }

  /**
   * Fourteen cases. Ordinal 10 (B11) is wrapped in 14-1-10 = 3 Lefts and then a Right.
   */
  given sum14[
      A,
      B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A, B10 <: A, B11 <: A, B12 <: A,
      B13 <: A, B14 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14]
  ] =
    // Fourteen cases, thirteen levels. The instance holds the mirror because to calls
    // mirror.ordinal once per conversion, and that ordinal alone picks the branch.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14]
    ]:
      // Ordinals 0 to 13 map to B1 to B14.
      def to(a: A) = mirror.ordinal(a) match {
        // Ordinal 0 takes 14-1 = 13 Lefts.
        case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))))))))))
        case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))))))))))
        case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3]))))))))))))
        case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4])))))))))))
        // Ordinal 4 takes 14-1-4 = 9 Lefts then a Right.
        case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5]))))))))))
        case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6])))))))))
        case 6  => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7]))))))))
        case 7  => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8])))))))
        case 8  => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9]))))))
        case 9  => Left(Left(Left(Left(Right(a.asInstanceOf[B10])))))
        case 10 => Left(Left(Left(Right(a.asInstanceOf[B11]))))
        case 11 => Left(Left(Right(a.asInstanceOf[B12])))
        // Ordinal 12 takes 14-1-12 = 1 Left then a Right.
        case 12 => Left(Right(a.asInstanceOf[B13]))
        case 13 => Right(a.asInstanceOf[B14])
      }
      // This is exhaustive over the fourteen shapes emitted by to.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14],
      ) =
        // The first declared case needs thirteen Left tests. B14 needs only one Right test,
        // reached after the thirteen earlier patterns have each failed at their outer Left.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value)))))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                   => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                         => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                               => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                                     => value
          case Left(Left(Left(Left(Left(Right(value))))))                                           => value
          case Left(Left(Left(Left(Right(value)))))                                                 => value
          case Left(Left(Left(Right(value))))                                                       => value
          case Left(Left(Right(value)))                                                             => value
          case Left(Right(value))                                                                   => value
          // A top-level Right holds B14, ordinal 13.
          case Right(value)                                                                         => value
        }

  /**
   * Fifteen cases. Ordinal 12 (B13) gives Left(Left(Right(b13))), which is 15-1-12 = 2 Lefts.
   */
  given sum15[
      A,
      B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A, B10 <: A, B11 <: A, B12 <: A,
      B13 <: A, B14 <: A, B15 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15]
  ] =
    // Fifteen cases. The outer Left holds sum14's fourteen-case representation, and the Right
    // holds B15. Each Bi is bounded by A, so every value that from binds can be returned as A.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15]
    ]:
      // Ordinals 0 to 14 map to B1 to B15.
      def to(a: A) = mirror.ordinal(a) match {
        // Ordinal 0 takes 15-1 = 14 Lefts.
        case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1]))))))))))))))
        case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2]))))))))))))))
        case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3])))))))))))))
        case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4]))))))))))))
        // Ordinal 4 takes 15-1-4 = 10 Lefts then a Right.
        case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5])))))))))))
        case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6]))))))))))
        case 6  => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7])))))))))
        case 7  => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8]))))))))
        case 8  => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9])))))))
        case 9  => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B10]))))))
        // Ordinal 10 takes 15-1-10 = 4 Lefts then a Right.
        case 10 => Left(Left(Left(Left(Right(a.asInstanceOf[B11])))))
        case 11 => Left(Left(Left(Right(a.asInstanceOf[B12]))))
        case 12 => Left(Left(Right(a.asInstanceOf[B13])))
        case 13 => Left(Right(a.asInstanceOf[B14]))
        case 14 => Right(a.asInstanceOf[B15])
      }
      // This covers all fifteen shapes and returns the value unchanged.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15],
      ) =
        // Each of the fifteen patterns binds value at its innermost position. The binding has the
        // static type of its case, which is a subtype of A.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value))))))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))                   => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                         => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                               => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                                     => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                                           => value
          case Left(Left(Left(Left(Left(Right(value))))))                                                 => value
          case Left(Left(Left(Left(Right(value)))))                                                       => value
          case Left(Left(Left(Right(value))))                                                             => value
          case Left(Left(Right(value)))                                                                   => value
          case Left(Right(value))                                                                         => value
          // The B15 case reaches this branch.
          case Right(value)                                                                               => value
        }

  /**
   * Sixteen cases. Ordinal 8 (B9) carries 16-1-8 = 7 Lefts before its Right.
   */
  given sum16[
      A,
      B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A, B10 <: A, B11 <: A, B12 <: A,
      B13 <: A, B14 <: A, B15 <: A, B16 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16]
  ] =
    // Sixteen cases, fifteen levels. The outer Left holds sum15's shape over B1 to B15, and B16 is
    // the outer Right. Here to and from still leave their result types to be inferred from their
    // bodies.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16]
    ]:
      // Ordinals 0 to 15 map to B1 to B16.
      def to(a: A) = mirror.ordinal(a) match {
        // Ordinal 0 takes 16-1 = 15 Lefts.
        case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))))))))))))
        case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))))))))))))
        case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3]))))))))))))))
        // Ordinal 3 takes 16-1-3 = 12 Lefts then a Right.
        case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4])))))))))))))
        case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5]))))))))))))
        case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6])))))))))))
        case 6  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7]))))))))))
        case 7  => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8])))))))))
        case 8  => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9]))))))))
        case 9  => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B10])))))))
        case 10 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B11]))))))
        case 11 => Left(Left(Left(Left(Right(a.asInstanceOf[B12])))))
        case 12 => Left(Left(Left(Right(a.asInstanceOf[B13]))))
        // Ordinal 13 takes 16-1-13 = 2 Lefts then a Right.
        case 13 => Left(Left(Right(a.asInstanceOf[B14])))
        case 14 => Left(Right(a.asInstanceOf[B15]))
        case 15 => Right(a.asInstanceOf[B16])
      }
      // This is the inverse of to over all sixteen shapes.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16],
      ) =
        // The sixteen patterns exclude one another. Each one demands a different number of Lefts
        // before its Right, or no Right at all for B1.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value)))))))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))                   => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))                         => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                               => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                                     => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                                           => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                                                 => value
          case Left(Left(Left(Left(Left(Right(value))))))                                                       => value
          case Left(Left(Left(Left(Right(value)))))                                                             => value
          case Left(Left(Left(Right(value))))                                                                   => value
          case Left(Left(Right(value)))                                                                         => value
          case Left(Right(value))                                                                               => value
          // A bare Right is the B16 case.
          case Right(value)                                                                                     => value
        }

  /**
   * Seventeen cases. Ordinal 15 (B16) gives Left(Right(b16)), and ordinal 16 (B17) is a bare
   * Right.
   */
  given sum17[
      A,
      B1 <: A, B2 <: A, B3 <: A, B4 <: A, B5 <: A, B6 <: A, B7 <: A, B8 <: A, B9 <: A, B10 <: A, B11 <: A, B12 <: A,
      B13 <: A, B14 <: A, B15 <: A, B16 <: A, B17 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17]
  ] =
    // Seventeen cases, sixteen levels: sum16's representation is the Left side and B17 the Right.
    // The instance keeps the mirror for to, as at every arity.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17]
    ]:
      // From this arity on, to and from spell out their result types. They must equal the
      // representation type given to Evidence.Sum and Aux above, nesting for nesting.
      def to(a: A): Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17] =
        // Ordinals 0 to 16 map to B1 to B17.
        mirror.ordinal(a) match {
          // Ordinal 0 takes 17-1 = 16 Lefts.
          case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1]))))))))))))))))
          case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2]))))))))))))))))
          case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3])))))))))))))))
          case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4]))))))))))))))
          // Ordinal 4 takes 17-1-4 = 12 Lefts then a Right.
          case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5])))))))))))))
          case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6]))))))))))))
          case 6  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7])))))))))))
          case 7  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8]))))))))))
          case 8  => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9])))))))))
          case 9  => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B10]))))))))
          case 10 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B11])))))))
          case 11 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B12]))))))
          // Ordinal 12 takes 17-1-12 = 4 Lefts then a Right.
          case 12 => Left(Left(Left(Left(Right(a.asInstanceOf[B13])))))
          case 13 => Left(Left(Left(Right(a.asInstanceOf[B14]))))
          case 14 => Left(Left(Right(a.asInstanceOf[B15])))
          case 15 => Left(Right(a.asInstanceOf[B16]))
          case 16 => Right(a.asInstanceOf[B17])
        }

      // The declared result A holds for every branch because each Bi is bounded by A.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17],
      ): A = b match {
        // This pattern makes sixteen Left tests, and only the ordinal 0 shape passes all of them.
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value))))))))))))))))  => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))) => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))       => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))             => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))                   => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))                         => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))                               => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                                     => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                                           => value
        case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                                                 => value
        case Left(Left(Left(Left(Left(Left(Right(value)))))))                                                       => value
        case Left(Left(Left(Left(Left(Right(value))))))                                                             => value
        case Left(Left(Left(Left(Right(value)))))                                                                   => value
        case Left(Left(Left(Right(value))))                                                                         => value
        case Left(Left(Right(value)))                                                                               => value
        case Left(Right(value))                                                                                     => value
        // A bare Right is ordinal 16, the B17 case.
        case Right(value)                                                                                           => value
      }

  /**
   * Eighteen cases. Ordinal 2 (B3) is wrapped in 18-1-2 = 15 Lefts and then a Right.
   */
  given sum18[
      A,
      B1 <: A,
      B2 <: A,
      B3 <: A,
      B4 <: A,
      B5 <: A,
      B6 <: A,
      B7 <: A,
      B8 <: A,
      B9 <: A,
      B10 <: A,
      B11 <: A,
      B12 <: A,
      B13 <: A,
      B14 <: A,
      B15 <: A,
      B16 <: A,
      B17 <: A,
      B18 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18]
  ] =
    // Eighteen cases, seventeen levels. The type parameters are listed one per line here, but B1
    // to B18 must still appear in the same order as in the evidence tuple and in the
    // representation type.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18]
    ]:
      // The spelled-out return type must stay identical to the representation in the Aux type
      // above.
      def to(a: A): Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18] =
        // Ordinals 0 to 17 map to B1 to B18.
        mirror.ordinal(a) match {
          // Ordinal 0 takes 18-1 = 17 Lefts.
          case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))))))))))))))
          case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))))))))))))))
          case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3]))))))))))))))))
          case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4])))))))))))))))
          case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5]))))))))))))))
          case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6])))))))))))))
          case 6  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7]))))))))))))
          // Ordinal 7 takes 18-1-7 = 10 Lefts then a Right.
          case 7  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8])))))))))))
          case 8  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9]))))))))))
          case 9  => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B10])))))))))
          case 10 => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B11]))))))))
          case 11 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B12])))))))
          case 12 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B13]))))))
          case 13 => Left(Left(Left(Left(Right(a.asInstanceOf[B14])))))
          case 14 => Left(Left(Left(Right(a.asInstanceOf[B15]))))
          // Ordinal 15 takes 18-1-15 = 2 Lefts then a Right.
          case 15 => Left(Left(Right(a.asInstanceOf[B16])))
          case 16 => Left(Right(a.asInstanceOf[B17]))
          case 17 => Right(a.asInstanceOf[B18])
        }

      // This is exhaustive over the eighteen shapes that to produces.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18],
      ): A = b match {
        // This pattern makes seventeen Left tests for the first declared case. Any Left(null)
        // inside the nesting fails it and every later pattern, so from throws MatchError.
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value)))))))))))))))))  => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))) => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))       => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))             => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))                   => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))                         => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))                               => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))                                     => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                                           => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                                                 => value
        case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                                                       => value
        case Left(Left(Left(Left(Left(Left(Right(value)))))))                                                             => value
        case Left(Left(Left(Left(Left(Right(value))))))                                                                   => value
        case Left(Left(Left(Left(Right(value)))))                                                                         => value
        case Left(Left(Left(Right(value))))                                                                               => value
        case Left(Left(Right(value)))                                                                                     => value
        case Left(Right(value))                                                                                           => value
        // A top-level Right holds B18.
        case Right(value)                                                                                                 => value
      }

  /**
   * Nineteen cases. Ordinal 0 sits under eighteen Lefts, and ordinal 18 (B19) is a bare Right.
   */
  given sum19[
      A,
      B1 <: A,
      B2 <: A,
      B3 <: A,
      B4 <: A,
      B5 <: A,
      B6 <: A,
      B7 <: A,
      B8 <: A,
      B9 <: A,
      B10 <: A,
      B11 <: A,
      B12 <: A,
      B13 <: A,
      B14 <: A,
      B15 <: A,
      B16 <: A,
      B17 <: A,
      B18 <: A,
      B19 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19]
  ] =
    // Nineteen cases: sum18's shape is on the Left and B19 on the Right. Converting the first
    // declared case costs eighteen Left allocations in to and eighteen constructor tests in from.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19]
    ]:
      // This must name the same nested Either as the Aux type above.
      def to(a: A): Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19] =
        // Ordinals 0 to 18 map to B1 to B19.
        mirror.ordinal(a) match {
          case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1]))))))))))))))))))
          // Ordinal 1 takes 19-1-1 = 17 Lefts then a Right.
          case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2]))))))))))))))))))
          case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3])))))))))))))))))
          case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4]))))))))))))))))
          case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5])))))))))))))))
          case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6]))))))))))))))
          case 6  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7])))))))))))))
          case 7  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8]))))))))))))
          case 8  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9])))))))))))
          // Ordinal 9 takes 19-1-9 = 9 Lefts then a Right.
          case 9  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B10]))))))))))
          case 10 => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B11])))))))))
          case 11 => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B12]))))))))
          case 12 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B13])))))))
          case 13 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B14]))))))
          case 14 => Left(Left(Left(Left(Right(a.asInstanceOf[B15])))))
          case 15 => Left(Left(Left(Right(a.asInstanceOf[B16]))))
          // Ordinal 16 takes 19-1-16 = 2 Lefts then a Right.
          case 16 => Left(Left(Right(a.asInstanceOf[B17])))
          case 17 => Left(Right(a.asInstanceOf[B18]))
          case 18 => Right(a.asInstanceOf[B19])
        }

      // This covers all nineteen shapes and returns the payload as an A.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19],
      ): A = b match {
        // This pattern matches only the eighteen-Left shape of ordinal 0.
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value))))))))))))))))))  => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))))) => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))))       => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))             => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))                   => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))                         => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))                               => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))                                     => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))                                           => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                                                 => value
        case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                                                       => value
        case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                                                             => value
        case Left(Left(Left(Left(Left(Left(Right(value)))))))                                                                   => value
        case Left(Left(Left(Left(Left(Right(value))))))                                                                         => value
        case Left(Left(Left(Left(Right(value)))))                                                                               => value
        case Left(Left(Left(Right(value))))                                                                                     => value
        case Left(Left(Right(value)))                                                                                           => value
        // This is ordinal 17, B18: one Left around its Right.
        case Left(Right(value))                                                                                                 => value
        case Right(value)                                                                                                       => value
      }

  /**
   * Twenty cases. Ordinal 14 (B15) is wrapped in 20-1-14 = 5 Lefts and then a Right.
   */
  given sum20[
      A,
      B1 <: A,
      B2 <: A,
      B3 <: A,
      B4 <: A,
      B5 <: A,
      B6 <: A,
      B7 <: A,
      B8 <: A,
      B9 <: A,
      B10 <: A,
      B11 <: A,
      B12 <: A,
      B13 <: A,
      B14 <: A,
      B15 <: A,
      B16 <: A,
      B17 <: A,
      B18 <: A,
      B19 <: A,
      B20 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19, B20),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20]
  ] =
    // Twenty cases, nineteen levels. The outer Left holds sum19's Either over B1 to B19, and B20
    // is the outer Right.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20]
    ]:
      // This must name the same nested Either as the Aux type above.
      def to(a: A): Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20] =
        // Ordinals 0 to 19 map to B1 to B20.
        mirror.ordinal(a) match {
          // Ordinal 0 takes 20-1 = 19 Lefts.
          case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))))))))))))))))
          case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))))))))))))))))
          case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3]))))))))))))))))))
          case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4])))))))))))))))))
          case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5]))))))))))))))))
          case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6])))))))))))))))
          case 6  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7]))))))))))))))
          // Ordinal 7 takes 20-1-7 = 12 Lefts then a Right.
          case 7  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8])))))))))))))
          case 8  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9]))))))))))))
          case 9  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B10])))))))))))
          case 10 => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B11]))))))))))
          case 11 => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B12])))))))))
          case 12 => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B13]))))))))
          case 13 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B14])))))))
          case 14 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B15]))))))
          case 15 => Left(Left(Left(Left(Right(a.asInstanceOf[B16])))))
          case 16 => Left(Left(Left(Right(a.asInstanceOf[B17]))))
          // Ordinal 17 takes 20-1-17 = 2 Lefts then a Right.
          case 17 => Left(Left(Right(a.asInstanceOf[B18])))
          case 18 => Left(Right(a.asInstanceOf[B19]))
          case 19 => Right(a.asInstanceOf[B20])
        }

      // This is the inverse of to over all twenty shapes.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20],
      ): A =
        // Patterns are tried in the listed order, and the first one whose constructors all match
        // returns its value.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value)))))))))))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))))             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))                   => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))                         => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))                               => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))                                     => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))                                           => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))                                                 => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                                                       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                                                             => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                                                                   => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                                                                         => value
          case Left(Left(Left(Left(Left(Right(value))))))                                                                               => value
          case Left(Left(Left(Left(Right(value)))))                                                                                     => value
          case Left(Left(Left(Right(value))))                                                                                           => value
          case Left(Left(Right(value)))                                                                                                 => value
          case Left(Right(value))                                                                                                       => value
          // A bare Right is ordinal 19, the B20 case.
          case Right(value)                                                                                                             => value
        }

  /**
   * Twenty-one cases. Ordinal 19 (B20) gives Left(Right(b20)).
   */
  given sum21[
      A,
      B1 <: A,
      B2 <: A,
      B3 <: A,
      B4 <: A,
      B5 <: A,
      B6 <: A,
      B7 <: A,
      B8 <: A,
      B9 <: A,
      B10 <: A,
      B11 <: A,
      B12 <: A,
      B13 <: A,
      B14 <: A,
      B15 <: A,
      B16 <: A,
      B17 <: A,
      B18 <: A,
      B19 <: A,
      B20 <: A,
      B21 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19, B20, B21),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20], B21]
  ] =
    // Twenty-one cases, twenty levels. The outer Left holds sum20's representation, and B21 is the
    // outer Right.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20], B21]
    ]:
      // This must name the same nested Either as the Aux type above.
      def to(a: A): Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20], B21] =
        // Ordinals 0 to 20 map to B1 to B21.
        mirror.ordinal(a) match {
          // Ordinal 0 takes 21-1 = 20 Lefts, which is twenty allocations.
          case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1]))))))))))))))))))))
          case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2]))))))))))))))))))))
          case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3])))))))))))))))))))
          case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4]))))))))))))))))))
          case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5])))))))))))))))))
          case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6]))))))))))))))))
          case 6  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7])))))))))))))))
          case 7  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8]))))))))))))))
          case 8  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9])))))))))))))
          case 9  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B10]))))))))))))
          // Ordinal 10 takes 21-1-10 = 10 Lefts then a Right.
          case 10 => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B11])))))))))))
          case 11 => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B12]))))))))))
          case 12 => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B13])))))))))
          case 13 => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B14]))))))))
          case 14 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B15])))))))
          case 15 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B16]))))))
          case 16 => Left(Left(Left(Left(Right(a.asInstanceOf[B17])))))
          case 17 => Left(Left(Left(Right(a.asInstanceOf[B18]))))
          // Ordinal 18 takes 21-1-18 = 2 Lefts then a Right, giving Left(Left(Right(b19))).
          case 18 => Left(Left(Right(a.asInstanceOf[B19])))
          case 19 => Left(Right(a.asInstanceOf[B20]))
          // Ordinal 20 is the last case and takes no Left.
          case 20 => Right(a.asInstanceOf[B21])
        }

      // This is exhaustive over the twenty-one shapes that to emits.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20], B21],
      ): A =
        // There are twenty-one patterns for the twenty-one shapes that to can produce. None of
        // them reads the mirror.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value))))))))))))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))))             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))))                   => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))                         => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))                               => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))                                     => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))                                           => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))                                                 => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))                                                       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                                                             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                                                                   => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                                                                         => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                                                                               => value
          case Left(Left(Left(Left(Left(Right(value))))))                                                                                     => value
          case Left(Left(Left(Left(Right(value)))))                                                                                           => value
          case Left(Left(Left(Right(value))))                                                                                                 => value
          // Left(Left(Right(value))) is the ordinal 18 shape, B19.
          case Left(Left(Right(value)))                                                                                                       => value
          case Left(Right(value))                                                                                                             => value
          case Right(value)                                                                                                                   => value
        }

  /**
   * Twenty-two cases, the largest arity this trait supports. Ordinal 5 (B6) is wrapped in 22-1-5 =
   * 16 Lefts and then a Right.
   */
  given sum22[
      A,
      B1 <: A,
      B2 <: A,
      B3 <: A,
      B4 <: A,
      B5 <: A,
      B6 <: A,
      B7 <: A,
      B8 <: A,
      B9 <: A,
      B10 <: A,
      B11 <: A,
      B12 <: A,
      B13 <: A,
      B14 <: A,
      B15 <: A,
      B16 <: A,
      B17 <: A,
      B18 <: A,
      B19 <: A,
      B20 <: A,
      B21 <: A,
      B22 <: A,
  ](using
      mirror: Mirror.SumOf[A],
      evidence: mirror.MirroredElemTypes =:= (
        B1,
        B2,
        B3,
        B4,
        B5,
        B6,
        B7,
        B8,
        B9,
        B10,
        B11,
        B12,
        B13,
        B14,
        B15,
        B16,
        B17,
        B18,
        B19,
        B20,
        B21,
        B22,
      ),
  ): Evidence.Sum.Aux[
    A,
    Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20], B21], B22]
  ] =
    // Twenty-two cases, twenty-one levels. A sealed type with a twenty-third case has a
    // twenty-three-element MirroredElemTypes that no given here can match. Summoning then fails at
    // compile time, not at runtime.
    new Evidence.Sum[
      A,
      Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20], B21], B22]
    ]:
      // This must name the same nested Either as the Aux type above.
      def to(a: A): Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20], B21], B22] =
        // Ordinals 0 to 21 map to B1 to B22. Any ordinal outside that range would throw
        // MatchError.
        mirror.ordinal(a) match {
          // Ordinal 0 takes 22-1 = 21 Lefts, the deepest value any instance here builds.
          case 0  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(a.asInstanceOf[B1])))))))))))))))))))))
          case 1  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B2])))))))))))))))))))))
          case 2  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B3]))))))))))))))))))))
          case 3  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B4])))))))))))))))))))
          case 4  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B5]))))))))))))))))))
          case 5  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B6])))))))))))))))))
          case 6  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B7]))))))))))))))))
          case 7  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B8])))))))))))))))
          case 8  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B9]))))))))))))))
          // Ordinal 9 takes 22-1-9 = 12 Lefts then a Right.
          case 9  => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B10])))))))))))))
          case 10 => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B11]))))))))))))
          case 11 => Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B12])))))))))))
          case 12 => Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B13]))))))))))
          case 13 => Left(Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B14])))))))))
          case 14 => Left(Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B15]))))))))
          case 15 => Left(Left(Left(Left(Left(Left(Right(a.asInstanceOf[B16])))))))
          case 16 => Left(Left(Left(Left(Left(Right(a.asInstanceOf[B17]))))))
          case 17 => Left(Left(Left(Left(Right(a.asInstanceOf[B18])))))
          case 18 => Left(Left(Left(Right(a.asInstanceOf[B19]))))
          // Ordinal 19 takes 22-1-19 = 2 Lefts then a Right.
          case 19 => Left(Left(Right(a.asInstanceOf[B20])))
          case 20 => Left(Right(a.asInstanceOf[B21]))
          case 21 => Right(a.asInstanceOf[B22])
        }

      // This covers all twenty-two shapes, so from(to(a)) returns the same instance a.
      def from(
          b: Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[Either[B1, B2], B3], B4], B5], B6], B7], B8], B9], B10], B11], B12], B13], B14], B15], B16], B17], B18], B19], B20], B21], B22],
      ): A =
        // The deepest pattern of this match tests twenty-one nested Lefts. The B22 shape is tried
        // last, after the twenty-one earlier patterns fail at their outer Left.
        b match {
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(value)))))))))))))))))))))  => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))))))) => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))))))       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))))))             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))))                   => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))))                         => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))))                               => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))))                                     => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))))                                           => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))))                                                 => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))))                                                       => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))))                                                             => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Left(Right(value))))))))))                                                                   => value
          case Left(Left(Left(Left(Left(Left(Left(Left(Right(value)))))))))                                                                         => value
          case Left(Left(Left(Left(Left(Left(Left(Right(value))))))))                                                                               => value
          case Left(Left(Left(Left(Left(Left(Right(value)))))))                                                                                     => value
          case Left(Left(Left(Left(Left(Right(value))))))                                                                                           => value
          case Left(Left(Left(Left(Right(value)))))                                                                                                 => value
          case Left(Left(Left(Right(value))))                                                                                                       => value
          case Left(Left(Right(value)))                                                                                                             => value
          case Left(Right(value))                                                                                                                   => value
          // A bare Right is ordinal 21, the B22 case.
          case Right(value)                                                                                                                         => value
        }
