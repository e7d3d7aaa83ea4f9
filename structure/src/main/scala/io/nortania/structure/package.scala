/*
 * Defines tuple and Either aliases with always-matching extractors for infix patterns, plus a
 * helper that removes the first chain element a partial function accepts.
 */
package io.nortania

import cats.data.Chain

package object structure:

  type |*|[+A, +B] = (A, B)

  object |*| {
    def unapply[A, B](value: A |*| B): Some[A |*| B] = Some(value)
  }

  type |+|[+A, +B] = Either[A, B]

  object |+| {
    def unapply[A, B](value: A |+| B): Some[A |+| B] = Some(value)
  }

  private[structure] def collectAndRemoveFirst[A, B](chain: Chain[A])(pf: PartialFunction[A, B]): (Chain[A], Option[B]) = {
    // Once result is set, later matches are kept. This relies on filter visiting elements in
    // order.
    var result: Option[B] = None
    val filtered = chain.filter { a =>
      if result.isEmpty && pf.isDefinedAt(a) then {
        result = Some(pf(a))
        false
      }
      else
        true
    }
    (filtered, result)
  }
