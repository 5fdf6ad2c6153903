/*
 * Test bean for a class room with one teacher and a list of students, both set only through
 * setters.
 */
package com.tibco.spar.test.oj.pojo;

import java.util.List;

public class ClassRoom {

	private Teacher teacher;
	private List<Student> students;

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public void setStudents(List<Student> students) {
		this.students = students;
	}
}
