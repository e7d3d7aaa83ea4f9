package io.nortania.structure
package syntax

/**
 * Importing id._ brings only the |*| conversion into scope.
 */
object id extends IdOps.To
