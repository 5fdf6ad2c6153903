/*
 * Test bean for a student, with a number, name, gender and a Calendar birthday. Each field is set
 * only through its setter.
 */
package com.tibco.spar.test.oj.pojo;

import java.util.Calendar;

public class Student {

	private int no;
	private String name;
	private String gender;
	private Calendar birthDay;

	public void setNo(int no) {
		this.no = no;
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
}
