// Stands in for DropDownMenu's filter-done listener (com.baiiu.filter, shortened name b.a): told the
// menu index, the picked position in it and the picked entry's title.
package com.baiiu.filter.b;

public interface a {

    void a(int menu, int position, String title);
}
