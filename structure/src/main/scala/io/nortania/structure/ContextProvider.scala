/*
 * Pairs two providers that turn a handler over an endpoint's context into an implementation, one
 * for plain endpoints and one for authorized endpoints tied to token type T, both sharing the
 * effect F.
 */
package io.nortania.structure

abstract class UnauthorizedContextProvider[F[_], Context[_[_], _]] {
  /**
   * Wraps a handler that reads Context[F, I] and yields F[O] into the endpoint's implementation;
   * how the context is built is left to subclasses.
   */
  def implementedBy[I, O](endpoint: Endpoint[I, O])(
      f: Context[F, I] => F[O]
  ): Endpoint.Implementation[F, I, O]
}

abstract class AuthorizedContextProvider[F[_], Context[_[_], _], T] {
  /**
   * Accepts only Endpoint.Authorized values with the same T, so the types keep an authorized
   * handler off a plain endpoint.
   */
  def implementedBy[I, O](endpoint: Endpoint.Authorized[T, I, O])(
      f: Context[F, I] => F[O]
  ): Endpoint.Authorized.Implementation[F, T, I, O]
}

/**
 * One provider per endpoint kind; only the authorized side is tied to the token type T.
 */
abstract class ContextProvider[F[_], UnauthorizedContext[_[_], _], AuthorizedContext[_[_], _], T] {
  def unauthorized: UnauthorizedContextProvider[F, UnauthorizedContext]
  def authorized: AuthorizedContextProvider[F, AuthorizedContext, T]
}

object ContextProvider {
  def apply[F[_], UnauthorizedContext[_[_], _], AuthorizedContext[_[_], _], T](
      unauthorizedContextProvider: UnauthorizedContextProvider[F, UnauthorizedContext],
      authorizedContextProvider: AuthorizedContextProvider[F, AuthorizedContext, T]
  ): ContextProvider[F, UnauthorizedContext, AuthorizedContext, T] =
    // The anonymous instance returns the two given providers as they are, with nothing combined or
    // checked between them.
    new ContextProvider[F, UnauthorizedContext, AuthorizedContext, T] {
      def unauthorized: UnauthorizedContextProvider[F, UnauthorizedContext]   = unauthorizedContextProvider
      def authorized: AuthorizedContextProvider[F, AuthorizedContext, T] = authorizedContextProvider
    }
}
