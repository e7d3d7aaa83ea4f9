/*
 * Pairs an unauthorized and an authorized client for one effect F; apply wraps two existing
 * instances and hands each back unchanged from its accessor.
 */
package io.nortania.structure

abstract class Client[F[_]] {
  def unauthorized: UnauthorizedClient[F]
  def authorized: AuthorizedClient[F]
}

object Client {
  def apply[F[_]](unauthorizedClient: UnauthorizedClient[F], authorizedClient: AuthorizedClient[F]) =
    new Client[F] {
      def unauthorized: UnauthorizedClient[F] = unauthorizedClient
      def authorized: AuthorizedClient[F]     = authorizedClient
    }
}
