package io.nortania.structure

/**
 * Where a sum's JSON names its branch.
 */
sealed abstract class Discriminator extends Product with Serializable

object Discriminator {
  // The tag is in the field identifier, the branch's value in the field value.
  final case class Nested(identifier: String, value: String) extends Discriminator

  // The tag is one more field of the branch's own object.
  final case class Merged(identifier: String) extends Discriminator
}
