/*
 * Bundles the syntax conversions into one trait to mix in; it holds only the implicit pairing
 * conversion from IdOps.
 */
package io.nortania.structure
package syntax

trait ToAllOps extends IdOps.To
