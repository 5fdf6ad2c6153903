/*
 * Builds one shared ClassRoom fixture with a teacher and three students, then converts it through
 * OJSONConverter into a document under a root key. The tests vary the conversion with filters,
 * which drop entries, and with a type converter for GregorianCalendar values, and the last test
 * builds its own objects. Two tests assert the exact compact output; the others only print it.
 */
package com.tibco.spar.test.oj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.ojson.converter.OJSONConverter;
import com.tibco.spar.ojson.object.JSONFilter;
import com.tibco.spar.ojson.object.TypeConverter;
import com.tibco.spar.test.oj.pojo.ClassRoom;
import com.tibco.spar.test.oj.pojo.Student;
import com.tibco.spar.test.oj.pojo.Teacher;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import junit.framework.Assert;

import org.junit.BeforeClass;
import org.junit.Test;

public class TestToJSON {

	private static ClassRoom room;
	@BeforeClass
	public static void setupData(){
		room = new ClassRoom();
		GregorianCalendar calender = null;
		
		Teacher t = new Teacher();
		// GregorianCalendar months are zero-based, so 2 is the third month of the year.
		calender = new GregorianCalendar(1977, 2, 1);
		t.setBirthDay(calender);
		t.setName("Alex");
		t.setGender("male");
		t.setId(1);
		t.setGrade('A');
		
		List<Student> ss = new ArrayList<Student>();
		Student s = new Student();
		calender = new GregorianCalendar(1990, 4, 1);
		s.setBirthDay(calender);
		s.setName("Tom");
		s.setGender("male");
		s.setNo(1);
		ss.add(s);
		
		s = new Student();
		calender = new GregorianCalendar(1990, 5, 1);
		s.setBirthDay(calender);
		s.setName("Jim");
		s.setGender("male");
		s.setNo(2);
		ss.add(s);
		
		s = new Student();
		s = new Student();
		calender = new GregorianCalendar(1990, 6, 1);
		s.setBirthDay(calender);
		s.setName("Rose");
		s.setGender("female");
		s.setNo(3);
		ss.add(s);
		room.setTeacher(t);
		room.setStudents(ss);
	}
	
	@Test
	public void testToJSON() throws Exception{
		//sample a JSONFilter
		JSONFilter filter = new JSONFilter() {
			@Override
			public boolean filter(String key, Object target) {
				if(target != null){
					// isAssignableFrom also matches GregorianCalendar, the type used for every
					// birthDay here.
					if(Calendar.class.isAssignableFrom(target.getClass())){//filter Calendar type!
						return true;
					}
				}
				return false;
			}
		};
		
		JDocument jdoc = OJSONConverter.newInstance().toJSON("ClassRoom", room, new JSONFilter[]{filter});
		System.out.println(jdoc.toFormatString(0));
		// Without birthDay, the teacher keeps id, name, gender and grade, and each student keeps
		// no, name and gender.
		Assert.assertEquals("{\"ClassRoom\":{\"teacher\":{\"id\":1,\"name\":\"Alex\",\"gender\":\"male\",\"grade\":\"A\"},\"students\":["
				+ "{\"no\":1,\"name\":\"Tom\",\"gender\":\"male\"},{\"no\":2,\"name\":\"Jim\",\"gender\":\"male\"},"
				+ "{\"no\":3,\"name\":\"Rose\",\"gender\":\"female\"}]}}", jdoc.toString());
	}
	
	@Test
	public void testToJSONWithFilter() throws Exception{
	
		JSONFilter filter = new JSONFilter() {
			@Override
			public boolean filter(String key, Object target) {
				// Drops every entry named no, so the students lose their number.
				if("no".equals(key)){
					return true;
				}
				if(Calendar.class.isAssignableFrom(target.getClass())){
					return true;
				}
				if(target.getClass().equals(Integer.class)){
					return true;
				}
				
				return false;
			}
		};
		JDocument jdoc = OJSONConverter.newInstance().toJSON("ClassRoom", room, new JSONFilter[]{filter});
		System.out.println(jdoc.toFormatString(0));
	}
	
	@Test
	public void testToJSONWithTypeConverter() throws Exception{
		TypeConverter typeConverter = new TypeConverter() {			
			@Override
			public Class<?> getFilterType() {
				return GregorianCalendar.class;
			}
			
			@Override
			public String toString(Object obj) {
				GregorianCalendar calender = (GregorianCalendar)obj;
				//here use DateFormat
				Date date = calender.getTime();
				// getDateInstance uses the default locale, so the printed dates vary between
				// machines.
				DateFormat df = DateFormat.getDateInstance();
				return df.format(date);
			}
			
			@Override
			public boolean isText() {	
				return true;
			}
		};
		JDocument jdoc = OJSONConverter.newInstance()
				.toJSON("ClassRoom", room, null, new TypeConverter[]{typeConverter});
		System.out.println(jdoc.toFormatString(0));
	}

	@Test
	public void testEqualListsAndQuotes() throws Exception{
		Teacher t = new Teacher();
		t.setName("a\"b");
		// The expected string shows this char as a quoted one-character string with the quote
		// escaped.
		t.setGrade('"');
		ClassRoom a = new ClassRoom();
		a.setTeacher(t);
		List<Student> none = new ArrayList<Student>();
		a.setStudents(none);
		ClassRoom b = new ClassRoom();
		// the same list again, with no cycle, is written again
		b.setStudents(none);
		// Unset teacher fields show in the expected string as id 0 and null for gender and
		// birthDay, and room b, which has no teacher, gets teacher null.
		JDocument jdoc = OJSONConverter.newInstance().toJSON("rooms", Arrays.asList(a, b));
		Assert.assertEquals("{\"rooms\":[{\"teacher\":{\"id\":0,\"name\":\"a\\\"b\",\"gender\":null,\"birthDay\":null,\"grade\":\"\\\"\"},"
				+ "\"students\":[]},{\"teacher\":null,\"students\":[]}]}", jdoc.toString());
	}

}
