package io.github.gardevia.bandqq.config

/** OneBot 服务端地址与 Token（WebSocket + HTTP API）。 */
data class EndpointConfig(
    val wsUrl: String = "",
    val wsToken: String = "",
    val httpUrl: String = "",
    val httpToken: String = "",
)
