/*
 * Empty abstract base type with no members of its own.
 */
package com.zalrezo.langpool.data.language;

public abstract class BaseEntity {
}
