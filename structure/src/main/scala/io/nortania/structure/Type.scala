/*
 * Closed set of four primitive value kinds, each a case object under a sealed base.
 */
package io.nortania.structure

sealed abstract class Type extends Product with Serializable
object Type {
  case object Boolean extends Type
  case object Integer extends Type
  case object Number  extends Type
  case object String  extends Type
}
