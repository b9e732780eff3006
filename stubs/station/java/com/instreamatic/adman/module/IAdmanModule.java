// Stands in for the Instreamatic Adman SDK's module type: what Adman.bindModule accepts.
package com.instreamatic.adman.module;

public interface IAdmanModule {
}
