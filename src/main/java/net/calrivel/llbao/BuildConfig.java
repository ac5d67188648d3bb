package net.calrivel.llbao;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
