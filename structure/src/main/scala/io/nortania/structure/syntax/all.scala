package io.nortania.structure
package syntax

/**
 * Convenient syntax object including all syntactic extension provided by this library.
 */
object all extends ToAllOps
