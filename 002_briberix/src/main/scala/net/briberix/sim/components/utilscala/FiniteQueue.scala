/*
 * Bounded queue helper for rolling daily histories: appendMax adds a value at the tail and then
 * drops the oldest values until the queue holds at most maxSize.
 */
package net.briberix.sim.components.utilscala

import scala.collection.mutable
import scala.language.implicitConversions

object FiniteQueue {
  implicit class FiniteQueue[A](val q: mutable.Queue[A]) {
    def appendMax(elem: A, maxSize: Int): mutable.Queue[A] = {
      q.enqueue(elem)
      while (q.size > maxSize) q.dequeue()
      q
    }
  }
}
