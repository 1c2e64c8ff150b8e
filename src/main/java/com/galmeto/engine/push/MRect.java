package com.galmeto.engine.push;

public class MRect {
}
