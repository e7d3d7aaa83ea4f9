/*
 * Makes the members inherited from IdOps.To importable through one object, id.
 */
package io.nortania.structure
package syntax

object id extends IdOps.To
