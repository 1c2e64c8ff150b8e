package com.galmeto.engine.util;

public class Shell {
}
