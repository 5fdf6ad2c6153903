/*
 * Test bean for a teacher, with an id, name, gender, Calendar birthday and a single-character
 * grade, each set through a setter.
 */
package com.tibco.spar.test.oj.pojo;

import java.util.Calendar;

public class Teacher {

	// a class-level constant, not written as a property
	public static final int MAX_GRADES = 5;

	private int id;
	private String name;
	private String gender;
	private Calendar birthDay;
	/**
	 * Held as a char, so a grade is exactly one character.
	 */
	private char grade;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthDay(Calendar birthDay) {
		this.birthDay = birthDay;
	}

	public void setGrade(char grade) {
		this.grade = grade;
	}
}
