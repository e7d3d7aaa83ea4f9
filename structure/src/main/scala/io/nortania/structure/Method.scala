/*
 * Wraps an HTTP method name in a value class with six common verb constants.
 */
package io.nortania.structure

import cats.Eq

final case class Method(value: String) extends AnyVal

object Method {
  val Delete: Method = Method("DELETE")
  val Get: Method    = Method("GET")
  val Head: Method   = Method("HEAD")
  val Patch: Method  = Method("PATCH")
  val Post: Method   = Method("POST")
  val Put: Method    = Method("PUT")

  /**
   * Compares the raw strings, so case matters.
   */
  implicit val eq: Eq[Method] = Eq.by(_.value)
}
