;; Stand-in for the event API server, which can't be had here: a small working replacement that the
;; tests and the example run against. It serves POST /api/login and POST /api/event.
;; Run: clojure.main stubs/event_server.clj PORT name:password...
(ns stubs.event-server
  (:require [clojure.data.json :as json]
            [clojure.string :as str])
  (:import (com.sun.net.httpserver HttpExchange HttpHandler HttpServer)
           (java.net InetSocketAddress)
           (java.util UUID)))

(defn- answer [^HttpExchange exchange status body & [cookie]]
  (let [bytes (.getBytes (json/write-str body) "UTF-8")
        headers (.getResponseHeaders exchange)]
    (.add headers "Content-Type" "application/json")
    (when cookie (.add headers "Set-Cookie" cookie))
    (.sendResponseHeaders exchange status (alength bytes))
    (with-open [out (.getResponseBody exchange)] (.write out bytes))))

(defn- handler [f]
  (reify HttpHandler
    (handle [_ exchange]
      (f exchange (json/read-str (slurp (.getRequestBody exchange)) :key-fn keyword)))))

(defn- session-user [^HttpExchange exchange sessions]
  (some #(let [[k v] (str/split (str/trim %) #"=" 2)] (when (= k "session") (@sessions v)))
        (str/split (or (.getFirst (.getRequestHeaders exchange) "Cookie") "") #";")))

(defn start
  "Starts the server on port (0 for a free one) for users, a map of name to password. Returns
  {:server :port :events}, :events an atom of the recorded events in arrival order."
  [port users]
  (let [server (HttpServer/create (InetSocketAddress. "localhost" (int port)) 0)
        sessions (atom {})
        events (atom [])]
    (.createContext server "/api/login"
      (handler (fn [exchange {:keys [username password]}]
                 (if (and password (= password (users username)))
                   (let [id (str (UUID/randomUUID))]
                     (swap! sessions assoc id username)
                     (answer exchange 200 {:user username} (str "session=" id "; Path=/api/")))
                   (answer exchange 401 {:error "wrong username or password"})))))
    (.createContext server "/api/event"
      (handler (fn [exchange {:keys [channel value]}]
                 (if-let [user (session-user exchange sessions)]
                   (let [event {:user user :channel channel :value value}]
                     (swap! events conj event)
                     (prn event)
                     (answer exchange 200 event))
                   (answer exchange 401 {:error "not logged in"})))))
    (.start server)
    {:server server :port (.getPort (.getAddress server)) :events events}))

(when-let [[port & users] (seq *command-line-args*)]
  (let [{:keys [port]} (start (Long/parseLong port) (into {} (map #(str/split % #":" 2) users)))]
    (println (str "Event API stand-in on http://localhost:" port "/api/"))
    @(promise)))
