/*
 * Adds a |*| method to any value through an implicit conversion; `a |*| b` builds the tuple (a,
 * b).
 */
package io.nortania.structure
package syntax

final class IdOps[A](a: A) {
  def |*|[B](b: B): (A, B) = (a, b)
}
object IdOps {
  trait To {
    implicit def toIdOps[A](a: A): IdOps[A] = new IdOps(a)
  }
}
