// Stand-in for io.nortania.screening (see Selection.scala).
package io.nortania.screening

/**
 * The root history, to build others with `/`.
 */
val hist: Selection.History = Selection.History.Root
