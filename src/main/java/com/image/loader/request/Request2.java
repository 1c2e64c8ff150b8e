package com.image.loader.request;

public class Request2 {
}
