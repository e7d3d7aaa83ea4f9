package io.nortania.structure
package http4s

import cats.data.Validated
import cats.effect.IO
import cats.effect.unsafe.implicits.global
import cats.syntax.all.*
import io.circe.Json
import org.http4s.{Method as HttpMethod, Request as HttpRequest}

/**
 * How a caller uses the library: run it with the README's example command. It describes two
 * endpoints once, answers requests through their implementations, submits through a client and
 * reads an http4s request's body through a schema.
 */
object Example {
  final case class Order(item: String, quantity: Int)

  val order: Schema[Order] = (dsl.field("item", dsl.string) |*| dsl.field("quantity", dsl.int)).ximap[Order]

  // POST /shops/{shop}/orders?note=... with an order as the body, answered by 201 and the order
  val placeOrder =
    dsl.endpoint(
      dsl.post(dsl.url / "shops" / dsl.parameter("shop", dsl.int) / "orders" &+ dsl.optional(dsl.query("note", dsl.string)), order),
      dsl.output(dsl.result(dsl.code.created, order))
    )

  // GET /shops/{shop}/orders, answered by 200 and the shop's orders
  val listOrders =
    dsl.endpoint(dsl.get(dsl.url / "shops" / dsl.parameter("shop", dsl.int) / "orders"), dsl.output(dsl.result(dsl.code.ok, dsl.collection.list(order))))

  val routes: Routes[IO] =
    placeOrder.implementedBy[IO] { case ((shop, note), order) => IO.println(s"  shop $shop got $order, note $note").as(order) } ~
      listOrders.implementedBy[IO](shop => IO.pure(List(Order("pen", shop))))

  def send(request: Request): IO[Response] =
    routes(request).getOrElse(IO.raiseError(new NoSuchElementException(s"No route for $request")))

  // The caller's clients: here they hand their requests straight to the routes.
  val client: Client[IO] = Client(
    new UnauthorizedClient[IO] {
      def trySubmit[I, O](endpoint: Endpoint[I, O])(input: I): IO[Validated[Errors, O]] =
        send(endpoint.input.toRequest(input)).map(endpoint.output.fromResponse)
    },
    new AuthorizedClient[IO] {
      def trySubmit[T, I, O](endpoint: Endpoint.Authorized[T, I, O])(token: T, input: I): IO[Validated[Errors, O]] =
        send(endpoint.input.toRequest(Authorization(token, input))).map(endpoint.output.fromResponse(_).andThen {
          case Authorization.Response.Authorized(value) => value.valid
          case Authorization.Response.Unauthorized      => Errors.fromThrowable(new SecurityException("Unauthorized")).invalid
        })
    }
  )

  def main(args: Array[String]): Unit = {
    val missingQuantity = placeOrder.input.toRequest(((7, none), Order("pen", 2))).withBody(Json.obj("item" -> Json.fromString("pen")))
    val httpRequest     = HttpRequest[IO](HttpMethod.POST).withEntity("""{"item": "ink", "quantity": 3}""")
    val program = for {
      _        <- IO.println("Submitting an order through the client:")
      placed   <- client.unauthorized.submit(placeOrder)(((7, "gift".some), Order("pen", 2)))
      _        <- IO.println(s"  the client got back $placed")
      listed   <- client.unauthorized.submit(listOrders)(7)
      _        <- IO.println(s"Listing shop 7's orders gives $listed")
      response <- send(missingQuantity)
      _        <- IO.println(s"A body without its quantity is answered ${response.code.value}: ${response.body.fold("")(_.noSpaces)}")
      decoded  <- httpRequest.asJsonCodec(order)
      _        <- IO.println(s"An http4s request's body read through the schema: $decoded")
    } yield ()
    program.unsafeRunSync()
  }
}
