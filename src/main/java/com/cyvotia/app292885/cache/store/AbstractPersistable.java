package com.cyvotia.app292885.cache.store;

/**
 * Persistables you make sub class this
 */
public abstract class AbstractPersistable implements MapPersistable {
}
