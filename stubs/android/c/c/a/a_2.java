/*
 * Stand-in for the crash reporter's kit, which no package registry serves: MyApplication hands a new
 * one to d.a.a.a.f_2 when it starts. It reports nothing.
 */
package c.c.a;

public class a_2 {
}
