package com.wellaren.view.observablescrollview;

public enum ScrollState {
	STOP, UP, DOWN
}
