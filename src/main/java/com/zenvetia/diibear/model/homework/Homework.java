package com.zenvetia.diibear.model.homework;

public class Homework {
}
