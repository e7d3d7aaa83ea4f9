package io.nortania.structure

/**
 * `import io.nortania.structure.http4s.*` gives `request.asJsonCodec(schema)`, `jsonCodecOf` and
 * http4s' circe instances.
 */
package object http4s extends CodecCirceInstances
