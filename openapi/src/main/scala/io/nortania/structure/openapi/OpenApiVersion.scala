/*
 * Closed set of OpenAPI versions, rendered as text by a cats Show.
 */
package io.nortania.structure.openapi

import cats.Show

sealed abstract class OpenApiVersion extends Product with Serializable

object OpenApiVersion {

  case object `3.0.3` extends OpenApiVersion

  /**
   * The match is exhaustive because the sealed type has one case.
   */
  implicit val show: Show[OpenApiVersion] = { case `3.0.3` =>
    "3.0.3"
  }

}
