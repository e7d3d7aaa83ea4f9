/*
 * Derives, for each product type with between two and twenty-two fields, an Evidence.Product
 * instance. The instance turns a value into its fields arranged as a left-nested chain of pairs,
 * and turns such a chain back into a value. Each given asks the compiler for a Mirror.ProductOf of
 * the type and for proof that its element types equal a flat tuple of exactly that length, which
 * fixes the B type parameters. The method to reads the fields in declaration order with
 * Tuple.fromProductTyped and regroups them. The method from pattern-matches the chain, flattens it
 * into a tuple and hands it to the mirror's fromProduct. The givens share no state, and the
 * exact-length proof means at most one of them fits any type.
 */
package io.nortania.structure

import scala.deriving.Mirror

/**
 * The givens are trait members, so they become available wherever an object that mixes in this
 * trait is imported or is in implicit scope. Products with zero, one, or more than twenty-two
 * fields match none of them.
 */
trait EvidenceProductInstances:
  /**
   * The second using parameter depends on the first. The compiler therefore resolves the mirror,
   * then unifies its MirroredElemTypes with (B1, B2). For example, a case class with fields String
   * and Int yields Evidence.Product[A, (String, Int)].
   */
  given product2[A <: Product, B1, B2](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2)): Evidence.Product[A, (B1, B2)] = new Evidence.Product[A, (B1, B2)] {
    // Tuple.fromProductTyped gives the fields in declaration order, typed as MirroredElemTypes.
    // Applying the evidence as a function retypes that tuple as (B1, B2) so it can be matched by
    // position.
    def to(a: A): (B1, B2) = evidence(Tuple.fromProductTyped(a)) match {
      // With two fields there is nothing to nest, so the result is the same flat pair rebuilt
      // component by component.
      case (b1, b2) => (b1, b2)
    }
    // Undoes to by taking the pair apart and handing its components to the mirror in the same
    // order, so from(to(a)) rebuilds a value with equal fields.
    def from(b: (B1, B2)): A = b match {
      // fromProduct takes a plain tuple, itself a Product, and builds A from its elements by
      // position. Swapping b1 and b2 here would assign fields wrongly without any compile error
      // when both share a type.
      case (b1, b2) => mirror.fromProduct((b1, b2))
    }
  }

  /**
   * From three fields on, the target is a left-nested chain. The first two fields form the
   * innermost pair, and each later field is paired onto the right of everything before it. For
   * case class Point(x: Int, y: Int, z: Int) the target is ((Int, Int), Int).
   */
  given product3[A <: Product, B1, B2, B3](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3)): Evidence.Product[A, ((B1, B2), B3)] = new Evidence.Product[A, ((B1, B2), B3)] {
    def to(a: A): ((B1, B2), B3) = evidence(Tuple.fromProductTyped(a)) match {
      // Traced for Point(1, 2, 3): fromProductTyped yields (1, 2, 3), which this case regroups
      // into ((1, 2), 3).
      case (b1, b2, b3) => ((b1, b2), b3)
    }
    def from(b: ((B1, B2), B3)): A = b match {
      // The nested pattern destructures in one step, so from(((1, 2), 3)) passes (1, 2, 3) to
      // fromProduct and returns Point(1, 2, 3).
      case ((b1, b2), b3) => mirror.fromProduct((b1, b2, b3))
    }
  }

  /**
   * A product of n fields becomes n - 1 nested pairs. Here four fields give three pairs, as in
   * (((a, b), c), d), where the outermost pair holds the first three fields on its left and the
   * fourth on its right.
   */
  given product4[A <: Product, B1, B2, B3, B4](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4)): Evidence.Product[A, (((B1, B2), B3), B4)] = new Evidence.Product[A, (((B1, B2), B3), B4)] {
    def to(a: A): (((B1, B2), B3), B4) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4) => (((b1, b2), b3), b4)
    }
    def from(b: (((B1, B2), B3), B4)): A = b match {
      // The pattern must follow the nesting of the target type exactly; a flat four-element
      // pattern would not type-check against a pair.
      case (((b1, b2), b3), b4) => mirror.fromProduct((b1, b2, b3, b4))
    }
  }

  /**
   * Order is kept end to end: b1 sits in the innermost pair, and b5, the last declared field, is
   * the right half of the outermost pair.
   */
  given product5[A <: Product, B1, B2, B3, B4, B5](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5)): Evidence.Product[A, ((((B1, B2), B3), B4), B5)] = new Evidence.Product[A, ((((B1, B2), B3), B4), B5)] {
    def to(a: A): ((((B1, B2), B3), B4), B5) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5) => ((((b1, b2), b3), b4), b5)
    }
    def from(b: ((((B1, B2), B3), B4), B5)): A = b match {
      case ((((b1, b2), b3), b4), b5) => mirror.fromProduct((b1, b2, b3, b4, b5))
    }
  }

  /**
   * The proof demands an exact tuple length, so a six-field product can satisfy only this given,
   * and a search for its Evidence.Product never sees competing candidates from other arities.
   */
  given product6[A <: Product, B1, B2, B3, B4, B5, B6](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6)): Evidence.Product[A, (((((B1, B2), B3), B4), B5), B6)] = new Evidence.Product[A, (((((B1, B2), B3), B4), B5), B6)] {
    def to(a: A): (((((B1, B2), B3), B4), B5), B6) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6) => (((((b1, b2), b3), b4), b5), b6)
    }
    def from(b: (((((B1, B2), B3), B4), B5), B6)): A = b match {
      case (((((b1, b2), b3), b4), b5), b6) => mirror.fromProduct((b1, b2, b3, b4, b5, b6))
    }
  }

  /**
   * Taking _2 of the outer pair yields the seventh field. Taking _1 yields a six-field chain with
   * the same shape product6 produces, so code that peels one field at a time can reach every arity
   * by recursing on the left component.
   */
  given product7[A <: Product, B1, B2, B3, B4, B5, B6, B7](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7)): Evidence.Product[A, ((((((B1, B2), B3), B4), B5), B6), B7)] = new Evidence.Product[A, ((((((B1, B2), B3), B4), B5), B6), B7)] {
    def to(a: A): ((((((B1, B2), B3), B4), B5), B6), B7) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7) => ((((((b1, b2), b3), b4), b5), b6), b7)
    }
    def from(b: ((((((B1, B2), B3), B4), B5), B6), B7)): A = b match {
      case ((((((b1, b2), b3), b4), b5), b6), b7) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7))
    }
  }

  /**
   * Field types need not agree, because each Bi is fixed separately by the =:= proof. A field of
   * type Option[String] next to one of type Long keeps both exact types in the chain.
   */
  given product8[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8)): Evidence.Product[A, (((((((B1, B2), B3), B4), B5), B6), B7), B8)] = new Evidence.Product[A, (((((((B1, B2), B3), B4), B5), B6), B7), B8)] {
    def to(a: A): (((((((B1, B2), B3), B4), B5), B6), B7), B8) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8) => (((((((b1, b2), b3), b4), b5), b6), b7), b8)
    }
    def from(b: (((((((B1, B2), B3), B4), B5), B6), B7), B8)): A = b match {
      case (((((((b1, b2), b3), b4), b5), b6), b7), b8) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8))
    }
  }

  /**
   * With nine fields valued 1 through 9, to returns ((((((((1, 2), 3), 4), 5), 6), 7), 8), 9).
   * That is eight pairs, with (1, 2) seven levels below the top.
   */
  given product9[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9)): Evidence.Product[A, ((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9)] = new Evidence.Product[A, ((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9)] {
    def to(a: A): ((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9) => ((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9)
    }
    def from(b: ((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9)): A = b match {
      case ((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9))
    }
  }

  /**
   * A given with type parameters and using clauses is a method, so each summon builds a fresh
   * anonymous instance. None of these instances holds fields, so recreating them makes no
   * difference to results.
   */
  given product10[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10)): Evidence.Product[A, (((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10)] = new Evidence.Product[A, (((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10)] {
    def to(a: A): (((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10) => (((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10)
    }
    def from(b: (((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10)): A = b match {
      case (((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10))
    }
  }

  /**
   * For a case class, to(from(b)) returns a chain equal to b. from flattens the eleven components
   * in order, the constructor stores them as passed, and to reads them back in that same order.
   */
  given product11[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11)): Evidence.Product[A, ((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11)] = new Evidence.Product[A, ((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11)] {
    def to(a: A): ((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11) => ((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11)
    }
    def from(b: ((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11)): A = b match {
      case ((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11))
    }
  }

  /**
   * Only the elements listed in MirroredElemTypes enter the chain. from must supply every one of
   * them, since fromProduct takes no part of any default arguments.
   */
  given product12[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12)): Evidence.Product[A, (((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12)] = new Evidence.Product[A, (((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12)] {
    def to(a: A): (((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12) => (((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12)
    }
    def from(b: (((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12)): A = b match {
      case (((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12))
    }
  }

  /**
   * Thirteen fields give twelve pairs; the innermost (b1, b2) lies eleven levels below the top.
   */
  given product13[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13)): Evidence.Product[A, ((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13)] = new Evidence.Product[A, ((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13)] {
    def to(a: A): ((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13) => ((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13)
    }
    def from(b: ((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13)): A = b match {
      case ((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13))
    }
  }

  /**
   * The match in to has a single case, which covers every value because the evidence guarantees
   * exactly fourteen elements.
   */
  given product14[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14)): Evidence.Product[A, (((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14)] = new Evidence.Product[A, (((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14)] {
    def to(a: A): (((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14) => (((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14)
    }
    def from(b: (((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14)): A = b match {
      case (((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14))
    }
  }

  /**
   * from runs no checks of its own. Every component, a null one included, is bound by the pattern
   * and passed straight to fromProduct.
   */
  given product15[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15)): Evidence.Product[A, ((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15)] = new Evidence.Product[A, ((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15)] {
    def to(a: A): ((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15) => ((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15)
    }
    def from(b: ((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15)): A = b match {
      case ((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15))
    }
  }

  /**
   * With sixteen fields, from builds one flat Tuple16 for fromProduct, while to allocates fifteen
   * Tuple2 values, one per nesting level.
   */
  given product16[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16)): Evidence.Product[A, (((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16)] = new Evidence.Product[A, (((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16)] {
    def to(a: A): (((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16) => (((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16)
    }
    def from(b: (((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16)): A = b match {
      case (((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16))
    }
  }

  /**
   * The evidence is a =:= proof, so applying it changes only the static type; the fields come back
   * exactly as fromProductTyped read them.
   */
  given product17[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17)): Evidence.Product[A, ((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17)] = new Evidence.Product[A, ((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17)] {
    def to(a: A): ((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17) => ((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17)
    }
    def from(b: ((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17)): A = b match {
      case ((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17))
    }
  }

  /**
   * For eighteen fields, to returns a chain with b18 on the outer right, and from destructures all
   * seventeen levels in one pattern.
   */
  given product18[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18)): Evidence.Product[A, (((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18)] = new Evidence.Product[A, (((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18)] {
    def to(a: A): (((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18) => (((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18)
    }
    def from(b: (((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18)): A = b match {
      case (((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18))
    }
  }

  /**
   * Nineteen fields map to eighteen pairs. Adding a field to an eighteen-field case class
   * therefore moves it from product18 to this given, and code holding the old nested type no
   * longer type-checks against it.
   */
  given product19[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19)): Evidence.Product[A, ((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19)] = new Evidence.Product[A, ((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19)] {
    def to(a: A): ((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19) => ((((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18), b19)
    }
    def from(b: ((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19)): A = b match {
      case ((((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18), b19) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19))
    }
  }

  /**
   * The Bi appear in the same order in the proof, the target type and both patterns. All four must
   * stay aligned when any one of these givens is edited.
   */
  given product20[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19, B20](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19, B20)): Evidence.Product[A, (((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20)] = new Evidence.Product[A, (((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20)] {
    def to(a: A): (((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19, b20) => (((((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18), b19), b20)
    }
    def from(b: (((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20)): A = b match {
      case (((((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18), b19), b20) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19, b20))
    }
  }

  /**
   * Twenty-one fields give twenty pairs, with b21 as the right half of the outermost pair and (b1,
   * b2) nineteen levels down.
   */
  given product21[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19, B20, B21](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19, B20, B21)): Evidence.Product[A, ((((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20), B21)] = new Evidence.Product[A, ((((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20), B21)] {
    def to(a: A): ((((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20), B21) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19, b20, b21) => ((((((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18), b19), b20), b21)
    }
    def from(b: ((((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20), B21)): A = b match {
      case ((((((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18), b19), b20), b21) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19, b20, b21))
    }
  }

  /**
   * Twenty-two is the highest arity these givens cover. A product with more fields matches none of
   * them, so any search that relies on this trait alone fails at compile time.
   */
  given product22[A <: Product, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19, B20, B21, B22](using mirror: Mirror.ProductOf[A], evidence: mirror.MirroredElemTypes =:= (B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12, B13, B14, B15, B16, B17, B18, B19, B20, B21, B22)): Evidence.Product[A, (((((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20), B21), B22)] = new Evidence.Product[A, (((((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20), B21), B22)] {
    def to(a: A): (((((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20), B21), B22) = evidence(Tuple.fromProductTyped(a)) match {
      case (b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19, b20, b21, b22) => (((((((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18), b19), b20), b21), b22)
    }
    def from(b: (((((((((((((((((((((B1, B2), B3), B4), B5), B6), B7), B8), B9), B10), B11), B12), B13), B14), B15), B16), B17), B18), B19), B20), B21), B22)): A = b match {
      case (((((((((((((((((((((b1, b2), b3), b4), b5), b6), b7), b8), b9), b10), b11), b12), b13), b14), b15), b16), b17), b18), b19), b20), b21), b22) => mirror.fromProduct((b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19, b20, b21, b22))
    }
  }
