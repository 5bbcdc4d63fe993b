/*
 * Describes a person as plain accessors: display name and id as strings, plus a nested Image that
 * carries only a URL; both types are Freezable of their own type.
 */
package com.google.android.gms.plus.model.people;

/**
 * Exposes two string accessors, and getImage() returns the nested Image type.
 */
public interface Person extends com.google.android.gms.common.data.Freezable<Person> {
   String getDisplayName();

   String getId();

   Image getImage();

   /**
    * Exposes one string accessor, getUrl(), on top of Freezable.
    */
   interface Image extends com.google.android.gms.common.data.Freezable<Image> {
      String getUrl();
   }
}
