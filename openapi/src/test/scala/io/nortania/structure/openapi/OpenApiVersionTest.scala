/*
 * Checks that Show writes OpenApiVersion.`3.0.3` as the text 3.0.3.
 */
package io.nortania.structure.openapi

import cats.Show
import org.junit.Assert.*
import org.junit.Test

class OpenApiVersionTest {
  @Test def showPrintsTheVersion(): Unit =
    assertEquals("3.0.3", Show[OpenApiVersion].show(OpenApiVersion.`3.0.3`))
}
