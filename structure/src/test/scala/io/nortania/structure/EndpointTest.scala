/*
 * Tests endpoints without a server. Inputs build Requests and read them back, and outputs write
 * values and Errors as Responses. Routes hand a request to the first implementation whose input
 * matches it. Clients and context providers wrap submitting and implementing endpoints. Shared
 * fixtures define an item schema, a GET whose id must be positive, a POST and a token-guarded
 * endpoint, all served by routes in Either. send feeds a request to those routes.
 */
package io.nortania.structure

import cats.Id
import cats.data.{Chain, Validated}
import cats.syntax.all.*
import io.circe.Json
import io.nortania.screening.{Constraint, Selection, Validation, Violation, hist}
import io.nortania.structure.Authorization.Response.{Authorized, Unauthorized}
import org.junit.Assert.*
import org.junit.Test
import org.typelevel.ci.*

final case class Item(name: String, price: Int)

/**
 * The context handed to the context providers' functions: the endpoint's input paired with a trace
 * string.
 */
final case class Traced[F[_], I](input: I, trace: String)

class EndpointTest {
  /**
   * The routes' effect: an exception becomes Left.
   */
  type Attempt[A] = Either[Throwable, A]

  /**
   * None when the text doesn't parse, which lets expected bodies be written as literals.
   */
  private def json(text: String): Option[Json] = io.circe.parser.parse(text).toOption

  private def at(history: Selection.History, violation: Violation): Errors = Errors.oneNel(history, violation)

  private val required = Violation(Constraint.required, Json.Null)

  private val item = (dsl.field("name", dsl.string) |*| dsl.field("price", dsl.int)).ximap[Item]

  /**
   * Option.when(i > 0): 3 passes, while 0 or -1 breaks the "positive" constraint, reported with
   * the int as its actual value.
   */
  private val positive = Validation.fromOptionNel(Constraint(Constraint.Identifier("positive")))((i: Int) => Option.when(i > 0)(i))

  private val getItem =
    dsl.endpoint(dsl.get(dsl.url / "items" / dsl.parameter("id", dsl.int.validate(positive))), dsl.output(dsl.result(dsl.code.ok, item)))

  private val createItem = dsl.endpoint(dsl.post(dsl.url / "items", item), dsl.output(dsl.result(dsl.code.created, item)))

  /**
   * The token travels in the Authorization header; imap turns the pair (input, token) into an
   * Authorization and back.
   */
  private def bearer[I](input: Input[I]): Input[Authorization[String, I]] =
    input.zipHeader(dsl.header(ci"Authorization", dsl.string)).imap((i, token) => Authorization(token, i))(a => (a.input, a.token))

  private val me = Endpoint.Authorized(bearer[Unit])(dsl.endpoint(dsl.get(dsl.url / "me"), dsl.output(dsl.result(dsl.code.ok, dsl.string))))

  /**
   * Only the token "secret" is authorized, as "ann"; any other token is answered Unauthorized.
   */
  private def whoIs(token: String): Authorization.Response[String] = if (token == "secret") Authorized("ann") else Unauthorized

  private val routes: Routes[Attempt] =
    getItem.implementedBy[Attempt](id => Item("pen", id).asRight) ~
      createItem.implementedBy[Attempt] { case ((), item) => item.asRight } ~
      me.implementedBy[Attempt](authorization => whoIs(authorization.token).asRight)

  /**
   * No matching route becomes Left NoSuchElementException; flatten merges it with the
   * implementation's own Attempt.
   */
  private def send(request: Request): Attempt[Response] = routes(request).toRight(new NoSuchElementException("no route")).flatten

  @Test def inputsBuildRequestsAndReadThemBack(): Unit = {
    val create = dsl.post(dsl.url / "shops" / dsl.parameter("shop", dsl.int) / "items", item).zipHeader(dsl.header(ci"X-Trace", dsl.string))
    // zipHeader appends the header's value last, so the path parameter and body are paired first:
    // ((shop, item), trace).
    val value  = ((7, Item("pen", 2)), "t1")
    val request = create.toRequest(value)
    assertEquals(
      Request(Method.Post, Chain("shops", "7", "items"), Chain.empty, Chain(ci"X-Trace" -> "t1"), json("""{"name": "pen", "price": 2}""")),
      request
    )
    // Reading the request back must give the same value, so toRequest and fromRequest agree.
    assertEquals(value.valid, create.fromRequest(request))

    val search = Input.from(Method.Get, dsl.url / "items" &+ dsl.query("q", dsl.string), dsl.header(ci"X-Page", dsl.int).toHeaders)
    assertEquals((("pen", 2)).valid, search.fromRequest(search.toRequest(("pen", 2))))
    val delete = dsl.input(Method.Get, dsl.url / "items").withMethod(Method.Delete)
    assertEquals(().valid, delete.fromRequest(delete.toRequest(())))
    // search is a GET on /items with a query, so a DELETE request built by delete doesn't match
    // it.
    assertFalse(search.matches(delete.toRequest(())))
  }

  @Test def aRequestsErrorsAreReportedTogetherEachUnderItsPlace(): Unit = {
    val create = dsl.post(dsl.url / "shops" / dsl.parameter("shop", dsl.int), item)
    val request = Request(Method.Get, Chain("shops", "x"), Chain.empty, Chain.empty, json("""{"name": "pen"}"""))
    // Errors from the method, path and body are combined with |+| into one Validations, not cut
    // off at the first.
    val expected = List(
      at(hist / "method", Violation.invalid("POST", "GET")),
      at(hist / "url" / "shop", Violation(Constraint.json("integer"), "x")),
      at(hist / "body" / "price", required)
    ).reduce(_ |+| _)
    assertEquals(expected.invalid, create.fromRequest(request))
    // A wrong path is reported under url, with the expected path "/" and the actual "/stores";
    // void drops the value's type.
    assertEquals(at(hist / "url", Violation.invalid("/", "/stores")).invalid, dsl.get(dsl.url).fromRequest(request.copy(path = Chain("stores"))).void)
    val traced = dsl.get(dsl.url).zipHeader(dsl.header(ci"X-Trace", dsl.int))
    val badHeader = Request(Method.Get, Chain.empty, Chain.empty, Chain(ci"X-Trace" -> "x"), none)
    // A header that doesn't parse as an integer is reported under header / X-Trace, with its raw
    // text as the actual value.
    assertEquals(at(hist / "header" / "X-Trace", Violation(Constraint.json("integer"), "x")).invalid, traced.fromRequest(badHeader))
  }

  @Test def outputsWriteValuesAndErrorsAsResponses(): Unit = {
    // Two results joined with |+| give Either[Item, Unit]: Left is written as 201 with a body,
    // Right as 404 with none.
    val output  = dsl.output(dsl.result(dsl.code.created, item) |+| dsl.result(dsl.code.notFound))
    val created = output.toResponse(Item("pen", 2).asLeft.valid)
    assertEquals(Response(Code(201), Chain.empty, json("""{"name": "pen", "price": 2}""")), created)
    assertEquals(Item("pen", 2).asLeft.valid, output.fromResponse(created))
    assertEquals(Response(Code(404), Chain.empty, none), output.toResponse(().asRight.valid))

    val validations = at(hist / "name", required)
    // Validations are answered 422 and Failures 400; both come back unchanged through
    // fromResponse.
    assertEquals(Code(422), output.toResponse(validations.invalid).code)
    assertEquals(validations.invalid, output.fromResponse(output.toResponse(validations.invalid)))
    val failures = Errors.Failures(List(Errors.Failure("broken", hist / "name")))
    assertEquals(Code(400), output.toResponse(failures.invalid).code)
    assertEquals(failures.invalid, output.fromResponse(output.toResponse(failures.invalid)))
  }

  @Test def anUnknownStatusCodeIsAViolation(): Unit =
    // A status no result declares, such as 500, is a violation under code, carrying the code as
    // its actual value.
    assertEquals(at(hist / "code", Violation.invalid(Code(500))).invalid, getItem.output.fromResponse(Response(Code(500), Chain.empty, none)))

  @Test def routesAnswerThroughTheImplementationWhoseInputMatches(): Unit = {
    assertEquals(Item("pen", 3).valid, send(getItem.input.toRequest(3)).map(getItem.output.fromResponse).toOption.get)
    // withBody drops the price, so the route answers 422 from the input's errors without running
    // the implementation.
    val missingPrice = createItem.input.toRequest(((), Item("pen", 1))).withBody(Json.obj("name" -> Json.fromString("pen")))
    val answer       = send(missingPrice).toOption.get
    assertEquals(Code(422), answer.code)
    assertEquals(at(hist / "body" / "price", required).invalid, createItem.output.fromResponse(answer))
    // No route matches the path, so routes gives None rather than an error response.
    assertEquals(None, routes(Request(Method.Get, Chain("nothing"), Chain.empty, Chain.empty, none)))
  }

  @Test def authorizedEndpointsReadTheTokenAndAnswerUnauthorized(): Unit = {
    val request = me.input.toRequest(Authorization("secret", ()))
    assertEquals(Chain(ci"Authorization" -> "secret"), request.headers)
    assertEquals(Authorized("ann").valid, me.output.fromResponse(send(request).toOption.get))
    // An unknown token is answered 401, and fromResponse reads that back as the value
    // Unauthorized, not as Errors.
    val refused = send(me.input.toRequest(Authorization("guess", ()))).toOption.get
    assertEquals(Code(401), refused.code)
    assertEquals(Unauthorized.valid, me.output.fromResponse(refused))
    // Without its Authorization header the request can't be read, so it is answered 422.
    assertEquals(Code(422), send(request.withHeaders(Chain.empty)).toOption.get.code)
  }

  @Test def clientsReturnTheValueOrFailWithTheErrors(): Unit = {
    val unauthorized = new UnauthorizedClient[Attempt] {
      def trySubmit[I, O](endpoint: Endpoint[I, O])(input: I): Attempt[Validated[Errors, O]] =
        send(endpoint.input.toRequest(input)).map(endpoint.output.fromResponse)
    }
    val authorized = new AuthorizedClient[Attempt] {
      def trySubmit[T, I, O](endpoint: Endpoint.Authorized[T, I, O])(token: T, input: I): Attempt[Validated[Errors, O]] =
        // Unauthorized is turned into a Failures error, which the last assertion expects as a
        // Left.
        send(endpoint.input.toRequest(Authorization(token, input))).map(endpoint.output.fromResponse(_).andThen {
          case Authorized(value) => value.valid
          case Unauthorized      => Errors.fromThrowable(new SecurityException("unauthorized")).invalid
        })
    }
    val client = Client(unauthorized, authorized)
    assertEquals(Right(Item("pen", 3)), client.unauthorized.submit(getItem)(3))
    // -1 is written into the path, fails the positive check on the server side, and the 422's
    // violation returns as Left under url / id.
    assertEquals(Left(at(hist / "url" / "id", Violation(Constraint(Constraint.Identifier("positive")), -1))), client.unauthorized.submit(getItem)(-1))
    assertEquals(Right("ann"), client.authorized.submit(me)("secret", ()))
    assertTrue(client.authorized.submit(me)("guess", ()).left.exists(_.isInstanceOf[Errors.Failures]))
  }

  @Test def contextProvidersImplementEndpointsWithTheCallersContext(): Unit = {
    // The unauthorized provider always traces with "trace-1"; the authorized one uses the token as
    // the trace and wraps the result in Authorized.
    val unauthorized = new UnauthorizedContextProvider[Id, Traced] {
      def implementedBy[I, O](endpoint: Endpoint[I, O])(f: Traced[Id, I] => O): Endpoint.Implementation[Id, I, O] =
        endpoint.implementedBy[Id](input => f(Traced(input, "trace-1")))
    }
    val authorized = new AuthorizedContextProvider[Id, Traced, String] {
      def implementedBy[I, O](endpoint: Endpoint.Authorized[String, I, O])(f: Traced[Id, I] => O) =
        endpoint.implementedBy[Id](authorization => Authorized(f(Traced(authorization.input, authorization.token))))
    }
    val provider = ContextProvider(unauthorized, authorized)
    // toRoutes makes a single implementation into Routes, so that ~ can append more.
    val routes   = provider.unauthorized.implementedBy(getItem)(traced => Item(traced.trace, traced.input)).toRoutes ~
      provider.authorized.implementedBy(me)(_.trace)
    assertEquals(Item("trace-1", 4).valid, routes(getItem.input.toRequest(4)).map(getItem.output.fromResponse).get)
    // The token "t" becomes the trace, which the implementation returns as the response value.
    assertEquals(Authorized("t").valid, routes(me.input.toRequest(Authorization("t", ()))).map(me.output.fromResponse).get)
  }
}
