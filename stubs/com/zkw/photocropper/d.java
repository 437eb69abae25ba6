// Stand-in for a class of the maker's photo cropper module (com.zkw.photocropper.d, a shortened name): the app only
// creates one, into a field it never uses.
package com.zkw.photocropper;

public class d {
}
