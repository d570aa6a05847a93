;; Logs in, sends two events to a channel and prints the answers, then shows a wrong password's status.
;; Run: clojure.main examples/send_events.clj ROOT-URL USER PASSWORD CHANNEL
(require 'jalrobex.api-client
         '[event-fabric.api-client :as api]
         '[slingshot.slingshot :refer [try+]])

(let [[root-url user password channel] *command-line-args*
      session (api/login (api/new-client user password root-url))]
  (prn (:body (api/send-event session {:temperature 21.5 :unit "C"} channel)))
  (prn (:body (api/send-event session 42 channel)))
  (try+
    (api/login (api/new-client user (str password "-wrong") root-url))
    (catch [:status 401] {:keys [status body]}
      (println "wrong password:" status (:error body)))))
