package io.nortania.structure

/**
 * An endpoint's input with the token that came beside it.
 */
final case class Authorization[T, I](token: T, input: I)

object Authorization {
  sealed abstract class Response[+O] extends Product with Serializable

  object Response {
    final case class Authorized[+O](value: O) extends Response[O]

    case object Unauthorized extends Response[Nothing]
  }
}
