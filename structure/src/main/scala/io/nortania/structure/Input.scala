/*
 * Describes a request input as a method, a URL pattern, headers and an optional body schema, and
 * converts between a typed value and a Request in both directions. Decoding goes through
 * unsafeFromRequestWithRemainders, which returns the decoded value together with the request
 * rewritten to hold only what each part left unconsumed. fromRequest first checks the method and
 * path, then decodes. Combinators wrap an existing input as self and delegate to it, so decoding
 * and encoding grow in layers. The companion builds base inputs from url, header and body
 * combinations and prefixes error histories with "url", "header" or "body".
 */
package io.nortania.structure

import cats.data.{Chain, Validated}
import cats.syntax.all.*
import io.nortania.screening.{hist, Validation, Violation}
import io.nortania.structure.syntax.all.*

/**
 * matches uses only the method and url fields; decoding and encoding come from the two abstract
 * methods that each anonymous subclass overrides.
 */
sealed abstract class Input[A](
  val method: Method,
  val url: Url[?],
  val headers: Headers[?],
  val body: Option[Schema[?]]
) extends Structure[A]:
  // Inside the anonymous subclasses `this` is the new input, so the wrapped input's methods are
  // reached through this alias.
  self =>
  final override type Self[a] = Input[a]

  /**
   * Only the method changes, which is what matches and fromRequest compare and what toRequest
   * writes; parsing is delegated to self unchanged.
   */
  final def withMethod(method: Method): Input[A] =
    new Input[A](method, url, headers, body):
      override protected def unsafeFromRequestWithRemainders(request: Request) =
        self.unsafeFromRequestWithRemainders(request)
      override def toRequest(a: A): Request = self.toRequest(a).copy(method = this.method)

  /**
   * Headers and body are not checked here, so a matching request can still fail to decode.
   */
  final def matches(request: Request): Boolean =
    method === request.method && url.matches(request.path)

  /**
   * Headers are read from the remainder that self leaves, not from the original request. Because
   * the steps are chained with andThen, header errors are only reported once self has succeeded.
   */
  final def zipHeaders[T](values: Headers[T]): Input[A |*| T] =
    new Input[A |*| T](method, url, headers.zipAll(values), body):
      override protected def unsafeFromRequestWithRemainders(request: Request) =
        self
          .unsafeFromRequestWithRemainders(request)
          .andThen { case (request, a) =>
            values
              .fromStringChain(request.headers)
              .map { case (remainders, t) =>
                request.withHeaders(remainders) -> (a |*| t)
              }
              .leftMap(_.modifyHistory("header" /: _))
          }

      // The extra headers are appended after whatever headers self already wrote.
      override def toRequest(at: A |*| T): Request =
        self.toRequest(at._1).modifyHeaders(_ ++ values.toStringChain(at._2))

  final def zipHeader[T](header: Header[T]): Input[A |*| T] =
    zipHeaders(Headers.fromHeader(header))

  private[structure] override def vimap[T](
    f: A => Validated[Errors, T],
    g: T => A,
    validation: Option[Validation[?, ?]]
  ): Input[T] =
    new Input[T](method, url, headers, body):
      override protected def unsafeFromRequestWithRemainders(request: Request) =
        // traverse applies f to the value half of the (remainder, value) pair and leaves the
        // remainder untouched. A failure in self stops before f runs.
        self.unsafeFromRequestWithRemainders(request).andThen(_.traverse(f))
      override def toRequest(a: T): Request = self.toRequest(g(a))

  /**
   * Validated's *> accumulates errors, so all three checks contribute. For example, a POST to an
   * unknown path against a GET input reports both a "method" and a "url" violation, plus any
   * decoding errors.
   */
  final def fromRequest(request: Request): Validated[Errors, A] =
    Validated.cond[Errors, Unit](
      request.method === method,
      (),
      Errors.oneNel(hist / "method", Violation.invalid(method.value, request.method.value))
    ) *>
      Validated.cond(
        url.matches(request.path),
        (),
        Errors.oneNel(hist / "url", Violation.invalid("/", Path.print(request.path)))
      ) *>
      unsafeFromRequest(request)

  /**
   * Discards the remainder request and keeps only the decoded value.
   */
  final def unsafeFromRequest(request: Request): Validated[Errors, A] =
    unsafeFromRequestWithRemainders(request).map(_._2)

  protected def unsafeFromRequestWithRemainders(request: Request): Validated[Errors, (Request, A)]

  def toRequest(a: A): Request

object Input:

  val Empty: Input[Unit] = new Input[Unit](Method.Get, Url.Root, Headers.Empty, none):
    // Consumes nothing and never fails; encoding yields an empty request that carries only the
    // method.
    override protected def unsafeFromRequestWithRemainders(request: Request) = (request, ()).valid
    override def toRequest(a: Unit): Request =
      Request(method, Chain.empty, Chain.empty, Chain.empty, none)

  def from[A](inputMethod: Method, inputUrl: Url[A]): Input[A] =
    new Input[A](inputMethod, inputUrl, Headers.Empty, none):
      override protected def unsafeFromRequestWithRemainders(request: Request) =
        // The path and queries are parsed together, and the request's path and queries are
        // replaced by their leftovers.
        inputUrl
          .fromPathAndQueriesChainsWithRemainders(request.path, request.queries)
          .map { case (path, queries, a) =>
            request.withPath(path).withQueries(queries) -> a
          }
          .leftMap(_.modifyHistory("url" /: _))
      override def toRequest(a: A): Request =
        Request(method, inputUrl.toPathStringChain(a), inputUrl.toQueriesStringChain(a), Chain.empty, none)

  def from[A, B](inputMethod: Method, inputUrl: Url[A], inputHeaders: Headers[B]): Input[A |*| B] =
    new Input[A |*| B](inputMethod, inputUrl, inputHeaders, none):
      // The url and headers are decoded independently and combined with mapN, so errors from both
      // are reported together.
      override protected def unsafeFromRequestWithRemainders(request: Request) =
        (
          inputUrl
            .fromPathAndQueriesChainsWithRemainders(request.path, request.queries)
            .leftMap(_.modifyHistory("url" /: _)),
          inputHeaders
            .fromStringChain(request.headers)
            .leftMap(_.modifyHistory("header" /: _))
        ).mapN { case ((path, queries, a), (headers, b)) =>
          request.withPath(path).withQueries(queries).withHeaders(headers) -> (a, b)
        }
      override def toRequest(ab: A |*| B): Request =
        Request(
          method,
          inputUrl.toPathStringChain(ab._1),
          inputUrl.toQueriesStringChain(ab._1),
          inputHeaders.toStringChain(ab._2),
          none
        )

  def from[A, B](inputMethod: Method, inputUrl: Url[A], inputBody: Schema[B]): Input[A |*| B] =
    new Input[A |*| B](inputMethod, inputUrl, Headers.Empty, inputBody.some):
      // The body is decoded from the whole request body, and the remainder request keeps that body
      // unchanged.
      override protected def unsafeFromRequestWithRemainders(request: Request) =
        (
          inputUrl
            .fromPathAndQueriesChainsWithRemainders(request.path, request.queries)
            .leftMap(_.modifyHistory("url" /: _)),
          inputBody
            .fromJson(request.body)
            .leftMap(_.modifyHistory("body" /: _))
        ).mapN { case ((path, queries, a), b) =>
          request.withPath(path).withQueries(queries) -> (a, b)
        }
      override def toRequest(ab: A |*| B): Request =
        Request(
          method,
          inputUrl.toPathStringChain(ab._1),
          inputUrl.toQueriesStringChain(ab._1),
          Chain.empty,
          inputBody.toJson(ab._2)
        )

  def from[A, B, C](inputMethod: Method, inputUrl: Url[A], inputHeaders: Headers[B], inputBody: Schema[C]): Input[A |*| B |*| C] =
    new Input[A |*| B |*| C](inputMethod, inputUrl, inputHeaders, inputBody.some):
      override protected def unsafeFromRequestWithRemainders(request: Request) =
        (
          inputUrl
            .fromPathAndQueriesChainsWithRemainders(request.path, request.queries)
            .leftMap(_.modifyHistory("url" /: _)),
          inputHeaders
            .fromStringChain(request.headers)
            .leftMap(_.modifyHistory("header" /: _)),
          inputBody
            .fromJson(request.body)
            .leftMap(_.modifyHistory("body" /: _))
        ).mapN { case ((path, queries, a), (headers, b), c) =>
          // The result nests to the left as ((a, b), c), which is why toRequest reads a._1._1 for
          // the url value and a._1._2 for the headers.
          request.withPath(path).withQueries(queries).withHeaders(headers) -> (a |*| b |*| c)
        }
      override def toRequest(a: A |*| B |*| C): Request =
        Request(
          method,
          inputUrl.toPathStringChain(a._1._1),
          inputUrl.toQueriesStringChain(a._1._1),
          inputHeaders.toStringChain(a._1._2),
          inputBody.toJson(a._2)
        )
