package io.github.gardevia.bandqq.astrbot.engine;

public final class R {
  private R() {}
}
