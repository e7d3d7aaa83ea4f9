// Stand-in for io.nortania.screening, a library of the same maker that no registry serves:
// only the members that io.nortania.structure calls, written from those callers.
package io.nortania.screening

import cats.Order

object Selection {

  /**
   * The place of a value inside a document, from the root down, one segment a level.
   */
  final case class History(segments: List[String]) {
    def /(segment: String): History = History(segments :+ segment)

    // Ends with a colon, so `"a" /: history` prepends "a".
    def /:(segment: String): History = History(segment :: segments)

    /**
     * `$` for the root, `.name` for a plain segment and `['...']` for any other, so that parse
     * gives the same history back.
     */
    def toJsonPath: String =
      segments.map {
        case segment @ History.Plain() => s".$segment"
        case segment                   => s"['${segment.replace("\\", "\\\\").replace("'", "\\'")}']"
      }.mkString("$", "", "")
  }

  object History {
    private val Plain = "[A-Za-z_][A-Za-z0-9_-]*".r
    private val Token = """\.([A-Za-z_][A-Za-z0-9_-]*)|\['((?:[^'\\]|\\.)*)'\]""".r

    val Root: History = History(Nil)

    def parse(path: String): Either[String, History] =
      if (!path.startsWith("$")) Left(s"A JSON path starts with $$: $path")
      else {
        @annotation.tailrec
        def loop(rest: String, segments: List[String]): Either[String, History] =
          if (rest.isEmpty) Right(History(segments.reverse))
          else
            Token.findPrefixMatchOf(rest) match {
              case Some(found) =>
                val segment = Option(found.group(1)).getOrElse(found.group(2).replaceAll("""\\(.)""", "$1"))
                loop(rest.substring(found.end), segment :: segments)
              case None => Left(s"Not a JSON path segment: $rest")
            }
        loop(path.substring(1), Nil)
      }

    implicit val order: Order[History] = Order.by(_.segments)
  }
}
