package org.telnotia;

public final class OpeningsConstants {
}
