/*
 * Converts between Response values and typed data in both directions for an operation's possible
 * responses, where each alternative carries a status code and headers. Result handles one
 * alternative, and Results chains them so decoding takes the first alternative whose code matches.
 * Encoding tags a chained value as Left or Right to pick its branch. Output pairs success
 * alternatives with error alternatives that decode to Errors, so a Validated value maps to a
 * response and back.
 */
package io.nortania.structure

import cats.Invariant
import cats.data.{Chain, Validated}
import cats.syntax.eq.*
import cats.syntax.either.*
import cats.syntax.option.*
import cats.syntax.traverse.*
import cats.syntax.validated.*
import io.nortania.screening.{hist, Validation, Violation}
import org.typelevel.ci.CIString

/**
 * Error responses decode into Errors so they can be returned as the invalid side of a Validated.
 */
final case class Output[A](
    results: Output.Results[A],
    errors: Output.Results[Errors]
) extends Structure[A]:
  override type Self[a] = Output[a]
  def modifyResults[T](f: Output.Results[A] => Output.Results[T]): Output[T]           = copy(results = f(results))
  def modifyErrors(f: Output.Results[Errors] => Output.Results[Errors]): Output[A]     = copy(errors = f(errors))
  /**
   * Only the success side is mapped; copy keeps the error alternatives unchanged.
   */
  override private[structure] def vimap[T](
      f: A => Validated[Errors, T],
      g: T => A,
      validation: Option[Validation[_, _]]
  ): Output[T] = copy(results.vimap(f, g, validation))
  // A matching error response wins; otherwise the results are tried and an unknown code is reported as invalid
  def fromResponse(response: Response): Validated[Errors, A]                           = errors.fromResponse(response) match
    case Validated.Valid(Some(errors))                      => errors.invalid[A]
    // A failure while decoding an error body is dropped here, so the response is then judged only
    // by the success alternatives.
    case Validated.Valid(None) | Validated.Invalid(_) => results
        .fromResponse(response)
        .andThen:
          case Some(a) => a.valid
          // Reached when the code is matched by neither side, so the code itself is reported under
          // the path hist / "code".
          case None    =>
            Errors
              .oneNel(hist / "code", Violation.invalid(response.code))
              .invalid
  /**
   * An Invalid value is encoded by the error alternatives and a Valid one by the success
   * alternatives.
   */
  def toResponse(a: Validated[Errors, A]): Response = a.fold(errors.toResponse, results.toResponse)
end Output

object Output:
  sealed abstract class Results[A] extends Structure.Sum[A]:
    self =>
    final override type Self[a]    = Results[a]
    final override type Element[a] = Result[a]
    final override type Group[a]   = Results[a]

    def toChain: Chain[Result[_]]

    /**
     * Alternatives are tried left to right. If self matches the code but its body fails to decode,
     * the Invalid result stops the chain and results is never tried. For example, with a 200 in
     * self and a 201 in results, a 201 response gives Right of the decoded value, and encoding
     * that Right uses the code and headers from results.
     */
    final override def orElseAll[T](results: Results[T]): Results[A |+| T] = new Results[A |+| T]:
      def fromResponse(response: Response): Validated[Errors, Option[A |+| T]] =
        self
          .fromResponse(response)
          .andThen:
            case Some(a) => a.asLeft.some.valid
            case None    => results
                .fromResponse(response)
                .map(_.map(_.asRight))
      def toResponse(at: A |+| T): Response                                    =
        at match
          case Left(a)  => self.toResponse(a)
          case Right(t) => results.toResponse(t)
      def toChain: Chain[Result[_]]                                            = self.toChain ++ results.toChain
    end orElseAll

    override def orElse[T](result: Result[T]): Results[A |+| T] = orElseAll(Results.fromResult(result))

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[_, _]]
    ): Results[T] =
      new Results[T]:
        def fromResponse(response: Response): Validated[Errors, Option[T]] =
          // traverse calls f only when an alternative matched, so an unmatched response stays
          // Valid(None).
          self.fromResponse(response).andThen(_.traverse(f))
        def toResponse(t: T): Response                                     = self.toResponse(g(t))
        def toChain: Chain[Result[_]]                                      = self.toChain

    def fromResponse(response: Response): Validated[Errors, Option[A]]
    def toResponse(a: A): Response
  end Results

  object Results:
    def fromResult[A](result: Result[A]): Results[A] =
      new Results[A]:
        def fromResponse(response: Response): Validated[Errors, Option[A]] =
          // A different code is not an error but None, which lets orElseAll move on to the next
          // alternative; with duplicate codes only the first is ever decoded.
          if result.code === response.code then result.fromResponse(response).map(_.some)
          else none[A].valid
        def toResponse(a: A): Response                                     = result.toResponse(a)
        def toChain: Chain[Result[_]]                                      = Chain.one(result)

  sealed abstract class Result[A](val code: Code, val headers: Chain[(CIString, String)]) extends Structure.Sum[A]:
    self =>
    final override type Self[a]    = Result[a]
    final override type Element[a] = Result[a]
    final override type Group[a]   = Results[a]

    def toResults: Results[A] = Results.fromResult(this)

    final override def orElseAll[T](results: Results[T]): Results[A |+| T] = toResults.orElseAll(results)

    final override def orElse[T](result: Result[T]): Results[A |+| T] = toResults.orElse(result)

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[_, _]]
    ): Result[T] =
      new Result[T](code, headers):
        // Code and headers are carried over, so the mapped alternative matches the same responses.
        def fromResponse(response: Response): Validated[Errors, T] = self.fromResponse(response).andThen(f)
        def toResponse(t: T): Response                             = self.toResponse(g(t))

    def fromResponse(response: Response): Validated[Errors, A]
    def toResponse(a: A): Response
  end Result

  object Result:

    def fromSchema[A](resultCode: Code, resultHeaders: Chain[(CIString, String)], schema: Schema[A]): Result[A] =
      new Result[A](resultCode, resultHeaders):
        // The body is decoded without looking at the response code, which only Results.fromResult
        // checks.
        def fromResponse(response: Response): Validated[Errors, A] = schema.fromJson(response.body)
        def toResponse(a: A): Response                             = Response(code, headers, schema.toJson(a))

    def empty(resultCode: Code, resultHeaders: Chain[(CIString, String)]): Result[Unit] =
      new Result[Unit](resultCode, resultHeaders):
        // Any body is accepted and ignored, so only the code decides whether this alternative
        // matches.
        def fromResponse(response: Response): Validated[Errors, Unit] = ().valid
        def toResponse(a: Unit): Response                             = Response(code, headers, none)

    implicit val invariant: Invariant[Result] =
      new Invariant[Result]:
        def imap[A, B](fa: Result[A])(f: A => B)(g: B => A): Result[B] = fa.imap(f)(g)

  end Result

  /**
   * Forwards to the structure's own imap, so cats syntax can map an Output with a function and its
   * inverse.
   */
  implicit val invariant: Invariant[Output] =
    new Invariant[Output]:
      def imap[A, B](fa: Output[A])(f: A => B)(g: B => A): Output[B] = fa.imap(f)(g)

end Output
